/*
 * Contract for attaching a view to a presenter and detaching it.
 */
package com.dorromex.yiguo.base

interface IPresenter<V : IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
