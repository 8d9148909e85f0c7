/*
 * Connects the banner library's image loading to Glide, with one call per page.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Loads each banner page's image with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // Glide.with(context) ties the request to the given context, and path is passed to Glide
        // unchanged.
        Glide.with(context).load(path).into(imageView)
    }
}
