/*
 * Reads a frame of a video file as a Bitmap through MediaMetadataRetriever.
 */
package com.dorromex.yiguo.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * File helpers: the first frame of a local video, as its thumbnail (null when it can't be read).
 */
object FileUtils {

    fun getVideoThumb(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
