/*
 * Subclasses act on the sent comment, which may arrive as null.
 */
package com.dorromex.yiguo.utils

/**
 * Called by CommentDialog with the text the user sends.
 */
abstract class CommentCallBack {
    abstract fun onSend(content: String?)
}
