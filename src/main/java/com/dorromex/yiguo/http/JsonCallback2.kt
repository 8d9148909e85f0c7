/*
 * Wraps an OkGo request with a publishing dialog, parses the reply into T and reports failures as
 * toasts. onStart shows the dialog when canShow is set, and onSuccess or onError hides it again.
 * convertResponse runs between them. Its result goes to the abstract onSuccess, and every
 * exception it throws is turned into a toast in onError. The login and authentication state is
 * read from and written to AccountUtils and UriConstant.isJump, which other callbacks also see.
 */
package com.dorromex.yiguo.http

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.liangyuan.tanka.http.SimpleResponse
import com.dorromex.yiguo.R
import com.dorromex.yiguo.ui.activity.AgainAuthenticationActivity
import com.dorromex.yiguo.ui.activity.CodeLoginActivity
import com.dorromex.yiguo.ui.activity.LoginActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.ta.utdid2.android.utils.NetworkUtils
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.startActivity
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

abstract class JsonCallback2<T>(private val context: Context, private val canShow: Boolean = false, message: String = "发布中...") : AbsCallback<T>() {
    /**
     * A single dialog per callback instance, shared by onStart, onSuccess and onError.
     */
    private val dialog = Dialog(context, R.style.progress_dialog)
    init {
        dialog.setContentView(R.layout.dialog_commom)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = dialog.findViewById(R.id.id_tv_loadingmsg) as TextView
        msg.text = "发布中..."
    }

    /**
     * Implemented by callers and given response.body(), which may be null.
     */
    abstract fun onSuccess(success: T?)
    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            // The canShow check makes the dialog optional. If canShow is false, none of these
            // calls touch it.
            if (!dialog.isShowing && canShow) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSuccess(response: Response<T>?) {
        try {
            if (dialog.isShowing && canShow) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is dismissed before the hook runs, so the hook's own UI work is not covered
        // by the dialog.
        onSuccess(response?.body())
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        //dialog隐藏
        try {
            if (dialog.isShowing && canShow) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //错误回调处理
        val exception = response?.exception
        exception?.printStackTrace()
        try {
            // The branches are checked in order. ConnectException extends SocketException, so
            // moving the SocketException case up would show the timeout text for refused
            // connections. IllegalStateException carries the server's info from convertResponse,
            // and an empty info produces no toast.
            when (exception) {
                is UnknownHostException -> ToastUtils.myToast("网络连接失败,请连接网络")
                is ConnectException -> ToastUtils.myToast("网络连接失败,请连接网络")
                is SocketException -> ToastUtils.myToast("网络请求超时")
                is HttpException -> ToastUtils.myToast("服务器异常")
                is StorageException -> ToastUtils.myToast("sd卡不存在或者没有权限")
                is IllegalStateException ->
                    if (!exception.localizedMessage.isNullOrEmpty()) ToastUtils.myToast(exception.localizedMessage)
            }
        } catch (e: Exception) {

        }
    }


    override fun convertResponse(response: okhttp3.Response?): T {
        // The cast requires the subclass to extend JsonCallback2 directly with a concrete type
        // argument. For JsonCallback2<BaseResponse<Void>>, rawType is BaseResponse and
        // typeArgument is Void, which selects the branch below that does not parse data.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        if (type !is ParameterizedType) {
            throw IllegalStateException("没有填写泛型参数")
        } else {
            val rawType = type.rawType
            val typeArgument = type.actualTypeArguments[0]
            val body = response?.body()
            response?.close()
            if (body == null) {
                throw IllegalStateException("响应失败")
            } else {
                val string = body.string()
                val mGson = Gson()
                // Non-BaseResponse targets are returned straight from Gson without any status
                // handling.
                if (rawType != BaseResponse::class.java) {
                    val t = mGson.fromJson<T>(string, type)
                    return t
                } else if (typeArgument == Void::class.java) {
                    try {
                        // The body is parsed twice: once into SimpleResponse for its info, and
                        // again with fastjson to read status.
                        val simpleResponse = Convert.fromJson<SimpleResponse>(string, SimpleResponse::class.java)
                        if (JSON.parseObject(string).getInteger("status") == 1) {
                            return simpleResponse.toBaseResponse() as T
                        }
                        // When status is 99 and the user is logged in, the login flag is set to
                        // false and a login activity replaces the task. The exception is thrown
                        // either way, so the request fails.
                        if (JSON.parseObject(string).getInteger("status") == 99) {  //重新登录
                            if (AccountUtils.isLogin) {
                                AccountUtils.setLogin(false)
                                if (NetworkUtils.isWifi(context)) {
                                    context.startActivity(context.intentFor<CodeLoginActivity>().clearTask().newTask())
                                } else {
                                    context.startActivity(context.intentFor<LoginActivity>().clearTask().newTask())
                                }
                            }
                            throw IllegalStateException(JSON.parseObject(string).getString("info"))
                        } else {
                            throw IllegalStateException(simpleResponse.info)
                        }
                    } catch (e: Exception) {
                        // Every failure in this block, including a parse error, surfaces as an
                        // IllegalStateException, so onError always takes its message branch.
                        throw IllegalStateException(e.message)
                    }
                } else {
                    // Status 1 means success. Gson then parses the full body, including data, into
                    // T.
                    if (JSON.parseObject(string).getInteger("status") == 1) {
                        val t = mGson.fromJson<T>(string, type)
                        return t
                    }

                    //跳转到登录页面
                    if (JSON.parseObject(string).getInteger("status") == 99) {  //重新登录
                        if (AccountUtils.isLogin) {
                            AccountUtils.setLogin(false)
                            if (NetworkUtils.isWifi(context)) {
                                context.startActivity(context.intentFor<CodeLoginActivity>().clearTask().newTask())
                            } else {
                                context.startActivity(context.intentFor<LoginActivity>().clearTask().newTask())
                            }
                        }
                        throw IllegalStateException(JSON.parseObject(string).getString("info"))
                    }
                    //重新认证，只跳转一次
                    if (JSON.parseObject(string).getInteger("status") == 88) {
                        // Re-authentication starts only when the user is logged in and isJump is
                        // 0. The flag is then set to 1, so concurrent or later status-88 replies
                        // do not open it again.
                        if (AccountUtils.isLogin && UriConstant.isJump == 0) {
                            UriConstant.isJump = 1
                            context.startActivity<AgainAuthenticationActivity>()
                        }
                        throw IllegalStateException("")
                    }
                    // Every status other than 1, 99 and 88 ends here with the server's info as the
                    // message.
                    throw IllegalStateException(JSON.parseObject(string).getString("info"))
                }
            }
        }
    }

}
