// Stand-in for BigImageViewPager (cc.shinichi.library is not served): the preview launcher.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what to preview and start() opens view.ImagePreviewActivity on it (that activity must be
 * declared in the manifest).
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private boolean showDownButton = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList != null ? imageInfoList : new ArrayList<ImageInfo>();
        return this;
    }

    /** The image shown first. */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** Whether the viewer offers to save the shown image to the gallery. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public void start() {
        if (context == null) {
            throw new IllegalStateException("ImagePreview: call setContext first");
        }
        ArrayList<String> urls = new ArrayList<>();
        for (ImageInfo info : imageInfoList) {
            String url = info == null ? null : info.getOriginUrl();
            if (TextUtils.isEmpty(url) && info != null) {
                url = info.getThumbnailUrl();
            }
            urls.add(url);
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_URLS, urls)
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(index, urls.size() - 1)))
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN, showDownButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Forget the caller, so no Activity is held after it has gone.
        context = null;
        imageInfoList = new ArrayList<>();
        index = 0;
        showDownButton = true;
    }
}
