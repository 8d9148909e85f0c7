/*
 * Resolves a picked Uri to a path string.
 */
package com.dorromex.yiguo.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file behind a picked media Uri: a content Uri is looked up in MediaStore, any other Uri is
 * its own path.
 */
object UriTofilePath {
    fun getAbsoluteImagePath(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                // A missing row or a null DATA column falls through to the Uri's own path, and use
                // closes the cursor either way.
                if (it.moveToFirst() && it.getString(0) != null) return it.getString(0)
            }
        }
        return uri.path ?: uri.toString()
    }
}
