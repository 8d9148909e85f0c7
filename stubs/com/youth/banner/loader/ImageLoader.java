// Stand-in for Banner 1.x (com.youth.banner 1.x is not served): makes and fills a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * How a Banner makes and fills the view of each page; an app subclass does the loading (e.g. with
 * Glide).
 */
public abstract class ImageLoader {
    /** Shows {@code path} (one entry of Banner.setImages) in {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
