/*
 * Bridges an OkGo request to app code: it can show a loading dialog, turns the raw OkHttp reply
 * into T, and maps failures to toasts. OkGo calls onStart, then convertResponse on the reply, then
 * onSuccess with the converted body, or onError when a step throws. For BaseResponse types,
 * convertResponse reads the integer "status" with fastjson and returns a value only for status 1.
 * Every other status throws IllegalStateException, whose message onError shows. Status 99 also
 * logs the user out and opens a login screen, and 88 opens re-authentication once. Both onSuccess
 * and onError write the "mess" preference key.
 */
package com.dorromex.yiguo.http

import android.content.Context
import android.content.Intent
import android.util.Log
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

import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import org.jetbrains.anko.startActivity

/**
 * 通响应回调,可显示加载对话框
 */
abstract class JsonCallback0<T>(private val context: Context, private val canShow: Boolean = false, message: String = "加载中...") : AbsCallback<T>() {


    /**
     * Created in init even when canShow is false; only the show and dismiss calls are gated by
     * canShow. There is one dialog per callback instance, so reusing a callback reuses its dialog.
     */
    private val dialog: android.app.Dialog

    init {
        dialog =  android.app.Dialog(context, R.style.progress_dialog)
        dialog!!.setContentView(R.layout.dialog_commom)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msgText = dialog!!.findViewById(R.id.id_tv_loadingmsg) as TextView
        msgText.text = "加载中..."
    }

    var mes: String = ""

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            // The isShowing check stops a repeated onStart from calling show twice. Any exception
            // from show is printed and dropped so the request still proceeds.
            if (!dialog!!.isShowing && canShow) {
                dialog!!.show()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun onSuccess(response: Response<T>?) {


        try {
            // Dismissed before the body is handed on, so the subclass's onSuccess runs with the
            // dialog already gone.
            if (dialog!!.isShowing && canShow) {
                dialog!!.dismiss()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        var t =  response?.body()
        // Every success stores "1" under "mess", and onError stores some server messages under the
        // same key. The key therefore reflects the latest request handled by this class.
        PreferenceUtils.putString("mess","1")
        onSuccess(t)
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)

        try {
            if (dialog!!.isShowing && canShow) {
                dialog!!.dismiss()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // A null exception matches none of the branches below and shows no toast. Branches are
        // checked in order, so the first matching type wins.
        val exception =   response?.exception
        if(exception!=null){
            exception.printStackTrace()
        }
        // The catch-all drops any exception raised while showing toasts or saving the message, so
        // this block never throws out of onError.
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
                // These messages come from convertResponse. A null or empty one shows nothing and
                // leaves "mess" unchanged.
                if(!exception.localizedMessage.isNullOrEmpty()) {
                    Log.d("lcx", "---lcx---" + exception.localizedMessage)
                    // This one server text is replaced by a local message. Any other text is shown
                    // as is and saved under "mess".
                    if(exception!!.localizedMessage == "not found face"){
                        ToastUtils.myToast("照片中没有找到人脸")
                    }else{
                        ToastUtils.myToast(exception!!.localizedMessage)
                        PreferenceUtils.putString("mess",exception!!.localizedMessage)
                    }
                }
            }
        }catch (e: Exception) {
        }

    }

    /**
     * T is recovered from the subclass's generic superclass, so the callback must be subclassed
     * with a concrete type. For example, object : JsonCallback0<BaseResponse<String>>(ctx) gives
     * rawType BaseResponse and typeArgument String.
     */
    override fun convertResponse(response: okhttp3.Response?): T {
        //泛型的实际类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // A non-generic T such as String fails here, before the body is read.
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
        // Any envelope other than BaseResponse is parsed whole by Gson with no status check.
        if (rawType != BaseResponse::class.java) {
            return gson.fromJson<Any>(json, type) as T
        } else {
            // BaseResponse<Void> marks a reply with no data field. It is parsed as SimpleResponse
            // and converted to BaseResponse only when status is 1.
            if (typeArgument == Void::class.java) {//无data字段的封装解析   
                try {
                    val dataResponse = Convert.fromJson(json, SimpleResponse::class.java)

                    // status and info are read by fastjson, which parses the JSON again for each
                    // field. A missing status falls to the throw below with SimpleResponse's info.
                    val code = JSON.parseObject(json).getInteger("status")
                    val data = JSON.parseObject(json).getString("info")
                    if (code != null) {
                        if (code == 1) {
                            return dataResponse.toBaseResponse() as T
                        } else if (code == 99) {
                            // Logout and redirect happen only while the user is still marked
                            // logged in, so after the first 99, later replies just throw. Wi-Fi
                            // picks CodeLoginActivity, and other networks pick LoginActivity.
                            // NEW_TASK with CLEAR_TASK starts the screen in a fresh task that
                            // replaces the back stack, and NEW_TASK also lets a non-Activity
                            // context start it.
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
                    // Every exception above, including the ones thrown on purpose, is rewrapped
                    // here keeping only its message. onError therefore always sees
                    // IllegalStateException from this branch.
                    throw IllegalStateException(e.message)
                }

            } else {//有data字段的解析
                val status = com.alibaba.fastjson.JSON.parseObject(json).getInteger("status")
                val data1 = com.alibaba.fastjson.JSON.parseObject(json).getString("data")
                val data = com.alibaba.fastjson.JSON.parseObject(json).getString("info")
                if (status != null) {
                    //服务端返回状态码1表示成功
                    if (status == 1) {
                        // Gson parses the whole envelope against the full type, so the data field
                        // is typed by typeArgument, e.g. String in BaseResponse<String>.
                        return gson.fromJson<Any>(json, type) as T
                    }else if (status == -1){
                        // -1, like any other unlisted status, throws the server's info text for
                        // onError to show.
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
                        // UriConstant.isJump limits the re-authentication screen to one launch
                        // across requests. This class sets it to 1 but never back to 0.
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
     * Gets response.body(), which can be null, after the dialog is dismissed.
     */
    abstract fun onSuccess(success: T?)

}
