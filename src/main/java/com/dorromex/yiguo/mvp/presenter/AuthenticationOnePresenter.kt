/*
 * Sends a POST request whose reply has no typed body and reports the outcome to the attached view.
 * onSuccess forwards the reply's info field to setData. onError picks a toast from the exception
 * type and then calls setDataErr. Because this override never calls super.onError, JsonCallback's
 * own error handling is not run for this request.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import android.util.Log

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AuthenticationOneContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

class AuthenticationOnePresenter(context: Context) : BasePresenter<AuthenticationOneContract.View>(context), AuthenticationOneContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // The view, the reply and info are each null-checked, so a missing one drops
                    // the result without any view call.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        mRootView?.run {
                            success?.run {
                                info?.run { mRootView?.setData(this) }
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        mRootView?.run {
                            // Either the response or its exception may be null; a null throwable
                            // matches no branch below, so no toast is shown but setDataErr still
                            // runs.
                            val throwable = response?.exception
                            throwable?.printStackTrace()
                            // Branch order matters: ConnectException is a subclass of
                            // SocketException, so its check must stay above the SocketException
                            // one, or a refused connection would get the timeout message. Any
                            // exception thrown while picking or showing a toast is swallowed, so
                            // the setDataErr call below is always reached.
                            try {
                                // 断网错误
                                when (throwable) {
                                    is UnknownHostException -> ToastUtils.myToast("网络连接失败,请连接网络")
                                    is ConnectException -> ToastUtils.myToast("网络连接失败,请连接网络")
                                    is SocketException -> ToastUtils.myToast("网络请求超时")
                                    is HttpException -> ToastUtils.myToast("服务器异常")
                                    is StorageException -> ToastUtils.myToast("sd卡不存在或者没有权限")
                                    is IllegalStateException -> if (!throwable.localizedMessage.isNullOrEmpty()) {
                                        Log.d("lcx", "---lcx---" + throwable.localizedMessage)
                                        // A message containing "not found face" gets a fixed
                                        // toast. Any other non-empty IllegalStateException message
                                        // is shown to the user unchanged.
                                        if (throwable.localizedMessage.contains("not found face")) {
                                            ToastUtils.myToast("照片中没有找到人脸")
                                        } else {
                                            ToastUtils.myToast(throwable.localizedMessage
                                                    ?: null)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            // Called for every error while the view is attached, whether or not a
                            // toast was shown.
                            mRootView?.setDataErr()
                        }
                    }
                })
    }
}
