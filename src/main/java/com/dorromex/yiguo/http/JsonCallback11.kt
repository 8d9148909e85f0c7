/*
 * Converts an OkGo HTTP response into a typed result, and shows a loading dialog and error toasts
 * around the request. OkGo calls onStart first and then convertResponse on the body. The value
 * that convertResponse returns reaches onSuccess, and any exception it throws ends in onError,
 * which picks a toast by exception type. For BaseResponse results the status field decides the
 * outcome: 1 returns the parsed value, 99 logs the user out and opens a login screen, 88 opens
 * re-authentication once, and any other status fails with the server's info text. Subclasses
 * implement only the one-argument onSuccess.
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
import com.dorromex.yiguo.utils.PreferenceUtils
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

abstract class JsonCallback11<T>(private val context: Context, private val canShow: Boolean = false, message: String = "加载中...") : AbsCallback<T>() {
    /**
     * The dialog is built once per callback and is shown only when canShow is true. The same
     * instance is dismissed on success or on error.
     */
    private val dialog: Dialog = Dialog(context, R.style.progress_dialog)
    var mes: String = ""
    init {
        dialog.setContentView(R.layout.dialog_commom)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = dialog.findViewById(R.id.id_tv_loadingmsg) as TextView
        msg.text = "加载中..."
    }

    /**
     * Subclass hook that receives the converted body, or null when the response itself is null.
     */
    abstract fun onSuccess(success: T?)
    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            // Showing and dismissing are wrapped because the dialog's window may be gone by then.
            // A failure only prints the stack trace, so the request goes on.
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
        // Writes "1" under the key "mess" on each delivered success, before the subclass hook
        // runs.
        PreferenceUtils.putString("mess","1")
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
            // ConnectException is a subclass of SocketException, so it must stay above the
            // SocketException case to get its own message. An IllegalStateException with an empty
            // message, such as the one thrown for status 88, shows no toast. Unlisted exception
            // types also show nothing.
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
        // T is read from the direct superclass, so the subclass must name it concretely, e.g.
        // object : JsonCallback11<BaseResponse<User>>(ctx), which gives rawType BaseResponse and
        // typeArgument User. A plain T such as String fails the check below.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        if (type !is ParameterizedType) {
            throw IllegalStateException("没有填写泛型参数")
        } else {
            val rawType = type.rawType  //最外层类型
            val typeArgument = type.actualTypeArguments[0] //内层泛型类型

            val body = response?.body()
            response?.close()
            if (body == null) {
                throw IllegalStateException("响应失败")
            } else {
                val string = body.string()
                val mGson = Gson()
                // Types other than BaseResponse skip every status check, and Gson parses the whole
                // body into T.
                if (rawType != BaseResponse::class.java) {
                    val t = mGson.fromJson<T>(string, type)
                    return t
                } else if (typeArgument == Void::class.java) { //不解析data
                    // The catch rewraps every exception from this block as an
                    // IllegalStateException with the same message, including the ones thrown
                    // deliberately below. As a result, onError still toasts the server's info
                    // text.
                    try {
                        val simpleResponse = Convert.fromJson<SimpleResponse>(string, SimpleResponse::class.java)
                        if (JSON.parseObject(string).getInteger("status") == 1) { //成功
                            return simpleResponse.toBaseResponse() as T
                        }
                        if (JSON.parseObject(string).getInteger("status") == 99) {  //重新登录
                            // The login flag is cleared and a login screen starts in a cleared
                            // task only while the user is logged in, so a later status-99 reply
                            // just fails. On Wi-Fi the screen is CodeLoginActivity, otherwise
                            // LoginActivity.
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
                        throw IllegalStateException(e.message)
                    }
                } else {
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
                        // The isJump flag makes re-authentication open only once. While it stays
                        // 1, further status-88 replies only fail.
                        if (AccountUtils.isLogin && UriConstant.isJump == 0) {
                            UriConstant.isJump = 1
                            context.startActivity<AgainAuthenticationActivity>()
                        }
                        throw IllegalStateException("")
                    }
                    throw IllegalStateException(JSON.parseObject(string).getString("info"))
                }
            }
        }
    }

}
