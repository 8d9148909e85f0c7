/*
 * Bridges an OkGo request to app code: it can show a dialog with a publishing message, converts
 * the raw OkHttp reply into T, and toasts network, HTTP and storage failures by exception type.
 * OkGo calls onStart, then convertResponse, then either onSuccess with the converted body or
 * onError when a step throws. For BaseResponse types, the integer "status" decides the outcome.
 * Status 1 returns the parsed value, 99 logs out and opens a login screen, 88 opens
 * re-authentication once, and anything else throws IllegalStateException carrying the server's
 * info text.
 */
package com.dorromex.yiguo.http

import android.content.Context
import android.content.Intent
import android.widget.TextView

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

import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import org.jetbrains.anko.startActivity

/**
 * 通响应回调
 */
abstract class JsonCallback1<T>(private val context: Context, private val canShow: Boolean = false, message: String = "加载中...") : AbsCallback<T>() {

    /**
     * Declared nullable but always assigned in init, so the !! uses below never see null. It is
     * created even when canShow is false.
     */
    private val dialog: android.app.Dialog?

    init {
        dialog =  android.app.Dialog(context, R.style.progress_dialog)
        dialog!!.setContentView(R.layout.dialog_commom)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msgText = dialog!!.findViewById(R.id.id_tv_loadingmsg) as TextView
        msgText.text = "发布中..."
    }

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            // The dialog is shown only when canShow is set and it is not already visible. Failures
            // from show are printed and ignored so the request goes on.
            if (!dialog!!.isShowing && canShow) {
                dialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSuccess(response: Response<T>?) {

        try {
            // Dismissed before the body is handed on, so the subclass handles the result with no
            // dialog on screen.
            if (dialog!!.isShowing && canShow) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The body may be null and is passed on unchanged; nothing is stored on success here.
        var t = response?.body()
        onSuccess(t)
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)

        try {
            if (dialog!!.isShowing && canShow) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Exception types are tested in order. A null exception, or one matching no branch, shows
        // nothing.
        val exception = response?.exception
        if (exception != null) {
            exception.printStackTrace()
        }
        // The catch-all swallows any failure from the toast calls so onError completes.
        try {
            if (exception is UnknownHostException) {
                ToastUtils.myToast("网络连接失败,请连接网络")
            } else if (exception is ConnectException) {
                ToastUtils.myToast("网络连接失败,请连接网络")
            } else if (exception is SocketException) {
                ToastUtils.myToast("网络请求超时")
            } else if (exception is HttpException) {
                ToastUtils.myToast("服务器异常")
            } else if (exception is StorageException) {
                ToastUtils.myToast("sd卡不存在或者没有权限")
            } else if (exception is IllegalStateException) {
                exception.localizedMessage?.length
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Resolves T from the subclass's declared generic superclass, so instances must come from a
     * subclass with a concrete type. For example, object : JsonCallback1<BaseResponse<Void>>(ctx)
     * gives rawType BaseResponse and typeArgument Void, which takes the no-data path.
     */
    override fun convertResponse(response: okhttp3.Response?): T {
        //泛型的实际类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // Plain types such as String throw here before the body is read.
        if (type !is ParameterizedType) throw IllegalStateException("没有填写泛型参数")
        //最外层的类型                
        val rawType = type.rawType
        //内层的类型                
        val typeArgument = type.actualTypeArguments[0]
        val body = response?.body()
        response?.close()
        if (body == null) throw IllegalStateException("响应失败")
        val json = body!!.string()
        val gson = Gson()
        // Types other than BaseResponse skip the status check and are parsed whole by Gson.
        if (rawType != BaseResponse::class.java) {
            return gson.fromJson<Any>(json, type) as T
        } else {
            if (typeArgument == Void::class.java) {//无data字段的封装解析   
                try {
                    // Parsed as SimpleResponse because a Void reply has no data field;
                    // toBaseResponse is called only when status is 1.
                    val dataResponse = Convert.fromJson(json, SimpleResponse::class.java)

                    val code = com.alibaba.fastjson.JSON.parseObject(json).getInteger("status")
                    val data = com.alibaba.fastjson.JSON.parseObject(json).getString("info")
                    // A missing status, like any status other than 1 or 99, throws with
                    // SimpleResponse's info.
                    if (code != null) {
                        if (code == 1) {
                            return dataResponse.toBaseResponse() as T
                        } else if (code == 99) {
                            // Logout and redirect run only while the user is still logged in, so
                            // after the first 99, later replies only throw. CodeLoginActivity is
                            // chosen on Wi-Fi and LoginActivity otherwise. CLEAR_TASK with
                            // NEW_TASK replaces the back stack and lets a non-Activity context
                            // start the screen.
                            if (AccountUtils.isLogin()) {
                                AccountUtils.setLogin(false)
                                if (NetworkUtils.isWifi(context)){
                                    val intent1 = Intent(context,CodeLoginActivity::class.java)
                                    intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent1)
                                }else{
                                    val intent1 = Intent(context,LoginActivity::class.java)
                                    intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent1)
                                }
                            }
                            throw IllegalStateException(data)
                        } else {
                            throw IllegalStateException(dataResponse.info)
                        }
                    } else {
                        throw IllegalStateException(dataResponse.info)
                    }
                } catch (e: Exception) {
                    // Both deliberate and parsing exceptions are rewrapped here, keeping just the
                    // message.
                    throw IllegalStateException(e.message)
                }

            } else {//有data字段的解析
                val status = com.alibaba.fastjson.JSON.parseObject(json).getInteger("status")
                val data1 = com.alibaba.fastjson.JSON.parseObject(json).getString("data")
                val data = com.alibaba.fastjson.JSON.parseObject(json).getString("info")
                if (status != null) {
                    //服务端返回状态码1表示成功
                    if (status == 1) {
                        // On status 1, Gson parses the whole envelope with the full type, so data
                        // takes the type argument.
                        return gson.fromJson<Any>(json, type) as T
                    }else if (status == -1){
                        throw IllegalStateException(com.alibaba.fastjson.JSON.parseObject(json).getString("info"))
                    } else if (status == 99) {
                        if (AccountUtils.isLogin()) {
                            AccountUtils.setLogin(false)
                            if (NetworkUtils.isWifi(context)){
                                val intent1 = Intent(context,CodeLoginActivity::class.java)
                                intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent1)
                            }else{
                                val intent1 = Intent(context,LoginActivity::class.java)
                                intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent1)
                            }
                        }
                        throw IllegalStateException(data)
                    }else if (status == 88) {
                        // isJump keeps AgainAuthenticationActivity to a single launch. It is set
                        // to 1 here and never reset in this class.
                        if (AccountUtils.isLogin()&&UriConstant.isJump==0) {
                            UriConstant.isJump = 1
                            context.startActivity<AgainAuthenticationActivity>()
                        }
                        val exceptionEmpty :String =  ""
                        throw IllegalStateException(exceptionEmpty)
                    } else {
                        throw IllegalStateException(com.alibaba.fastjson.JSON.parseObject(json).getString("info"))
                    }
                } else {
                    throw IllegalStateException(com.alibaba.fastjson.JSON.parseObject(json).getString("info"))
                }
            }
        }
    }

    /**
     * Receives the possibly null body once the dialog is dismissed.
     */
    abstract fun onSuccess(success: T?)

}
