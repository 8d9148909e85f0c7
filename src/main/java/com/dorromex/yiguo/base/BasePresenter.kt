/*
 * Keeps an optional view reference between attachView and detachView. On detach it also cancels
 * OkGo requests tagged with mContext. checkViewAttached throws if no view is attached.
 */
package com.dorromex.yiguo.base

import android.content.Context

import com.lzy.okgo.OkGo

open class BasePresenter<V : IBaseView>(context: Context) : IPresenter<V> {

    /**
     * Null before attachView and after detachView; only attachView can set it.
     */
    var mRootView: V? = null
        private set
    val mContext: Context = context

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        this.mRootView = null
        OkGo.getInstance().cancelTag(mContext)
    }

    private val isViewAttached: Boolean
        get() = mRootView != null

    @Throws(Throwable::class)
    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

}
