// Stand-in for BigImageViewPager (cc.shinichi.library is not served): one image to preview.
package cc.shinichi.library.bean;

import java.io.Serializable;

/**
 * One image to preview.
 */
public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String originUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** A URL or a local file path. */
    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
