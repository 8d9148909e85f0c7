/*
 * Bridges OkGo requests to a typed callback. It can show a loading dialog while a request runs,
 * turns the raw body into T, and reports failures as toasts. convertResponse reads T from the
 * subclass's generic superclass, so callers subclass with a concrete type such as
 * JsonCallback<BaseResponse<X>>. For BaseResponse bodies it branches on status: 1 succeeds, 99 and
 * 88 open login or re-authentication screens, and other values throw IllegalStateException
 * carrying the info text. OkGo passes that exception to onError, which shares the "mess"
 * preference with onSuccess to suppress repeated identical toasts.
 */
package com.dorromex.yiguo.http

import android.app.Dialog
import android.content.Context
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
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.startActivity

abstract class JsonCallback<T>(private val context: Context,
                               private val canShow: Boolean = false
                        , message:String="加载中...") : AbsCallback<T>() {
    /**
     * The dialog is built for every callback, but it is shown or dismissed only when canShow is
     * true.
     */
    private val dialog: Dialog = Dialog(context, R.style.progress_dialog)
    var mes:String = ""
    init {
        dialog.setContentView(R.layout.dialog_commom);
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById<TextView>(R.id.id_tv_loadingmsg).text = "加载中..."
    }
    /**
     * Dialog calls are wrapped in try/catch so that a failure to show the dialog never stops the
     * request.
     */
    override fun onStart(request:Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            if (!dialog.isShowing && canShow) dialog.show()
        }catch (e:Exception){ e.printStackTrace()}
    }

    override fun onSuccess(response: Response<T>?) {

        try {
            if (dialog.isShowing && canShow) dialog.dismiss()
        }catch (e:Exception){e.printStackTrace()}
        // Resetting "mess" after a success means the next error is toasted even if its text
        // matches the last one shown.
        PreferenceUtils.putString("mess","1")
        onSuccess(response?.body())
    }

    abstract fun onSuccess(success:T?)

    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {
            if (dialog.isShowing && canShow) dialog.dismiss()
        }catch(e:Exception){e.printStackTrace()}

        // This is the exception OkGo caught, including the IllegalStateException that
        // convertResponse throws for non-success statuses.
        var e: Throwable? = response?.exception
        e?.printStackTrace()
        try {
            // ConnectException extends SocketException, so its branch must stay above the
            // SocketException one, or refused connections would be reported as timeouts.
            when (e) {
                is UnknownHostException -> ToastUtils.myToast("网络连接失败,请连接网络")
                is ConnectException -> ToastUtils.myToast("网络连接失败,请连接网络")
                is SocketException -> ToastUtils.myToast("网络请求超时")
                is HttpException -> ToastUtils.myToast("服务器异常")
                is StorageException -> ToastUtils.myToast("sd卡不存在或者没有权限")
                is IllegalStateException -> {
                    // Only an IllegalStateException with a non-empty message is shown, so the
                    // empty message thrown for status 88 produces no toast.
                    if(!e?.localizedMessage.isNullOrEmpty()){
                        Log.d("cbk", "---cbk---" + e?.localizedMessage)
                        if(e?.localizedMessage.equals("not found face")){
                            ToastUtils.myToast("照片中没有找到人脸")
                        }else {
                            // the last shown message is kept so the same error is not toasted twice
                            var string = PreferenceUtils.getString("mess")
                            // Example: two requests that fail in a row with info "X" toast only
                            // once; a success or a different message in between re-enables the
                            // toast.
                            if(!string.equals(e?.localizedMessage)){
                                ToastUtils.myToast(e?.localizedMessage)
                            }

                            PreferenceUtils.putString("mess",e?.localizedMessage?:"")

                        }
                    }
                }
            }
        }catch (e:Exception){}
    }


    /**
     * Whatever this returns becomes response.body() in onSuccess, and anything it throws becomes
     * the exception seen in onError.
     */
    override fun convertResponse(response: okhttp3.Response?) : T{
        //1.
        //拿到第一个泛型参数 T
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // Example: for JsonCallback<BaseResponse<User>>, type is BaseResponse<User>, rawType is
        // BaseResponse and typeArgument is User; a plain type argument such as String is rejected
        // here.
        if (type !is ParameterizedType) throw IllegalStateException("没有填写泛型参数")
        //JSON
        //2.
        //ParameterizedType,将其看做一个BaseResponse，不是基本类型，实现了ParameterizedType就是一个java泛型类型
        val rawType: Type = type.rawType
        //3.
        //typeArguments 是这个 BaseResponse 代表的数据体内容
        val typeArgument = type.actualTypeArguments[0]
        //4.
        //以下都是gon解析了
        val body = response?.body()
        response?.close()
        if (body == null) throw IllegalStateException("响应失败")

        // A response body can be read only once, so its text is kept in result and parsed several
        // times below.
        val result = body.string()
        val gson = Gson()

        //非BaseResponse 的处理
        if (rawType != BaseResponse::class.java) {
            // Types other than BaseResponse are parsed straight into T by Gson, with no status
            // check.
            return gson.fromJson(result, type)

        }else{
            // BaseResponse<Void> marks calls that return no data; the text is parsed as
            // SimpleResponse and converted to a BaseResponse.
            if(typeArgument == Void::class.java){
                try {
                    val  fromJson = Convert.fromJson(result, SimpleResponse::class.java)
                    // status and info are read again with fastjson from the raw text, separately
                    // from the Gson mapping above.
                    val int = JSON.parseObject(result).getInteger("status")
                    val string = JSON.parseObject(result).getString("info")
                    if(int!=null&&int==1){
                        return fromJson.toBaseResponse() as T
                    }else if(int!=null&&int==99){
                        if(AccountUtils.isLogin()) {
                            AccountUtils.setLogin(false)
                            if(NetworkUtils.isWifi(context)){
                                context.startActivity(context.intentFor<CodeLoginActivity>().clearTask().newTask())
                            }else{
                                context.startActivity(context.intentFor<LoginActivity>().clearTask().newTask())
                            }
                        }
                        throw IllegalStateException(string)
                    }else{
                        throw IllegalStateException( fromJson.info)
                    }

                }catch (e:Exception){
                    // Every exception in this branch, including the ones thrown on purpose above,
                    // is rewrapped, so onError sees only its message.
                    throw IllegalStateException(e.message)
                }
            }else{
                //以下代码是通过解析器，将Json解析成具体对象
                //BaseResponse对象，返回的类型，因此不需要解析至内部的data
                val integer = JSON.parseObject(result).getInteger("status")
                val dataStr = JSON.parseObject(result).getString("data")
                val sttStr = JSON.parseObject(result).getString("info")
                // With status 1 the whole text is parsed with the full generic type, so data
                // becomes typeArgument, for example User.
                if(integer!=null&&integer==1){
                    val fromJson = gson.fromJson<T>(result, type)
                    return fromJson as T
                }else if(integer!=null&&integer==-1){
                    throw IllegalStateException(JSON.parseObject(result).getString("info"))
                }else if(integer!=null&&integer==99) {
                    if (AccountUtils.isLogin()) {
                        AccountUtils.setLogin(false)
                        if (NetworkUtils.isWifi(context)) {
                            context.startActivity(context.intentFor<CodeLoginActivity>().clearTask().newTask())
                        } else {
                            context.startActivity(context.intentFor<LoginActivity>().clearTask().newTask())
                        }
                    }
                    throw IllegalStateException(sttStr)
                }else if(integer!=null&&integer==88){
                    // UriConstant.isJump stops AgainAuthenticationActivity from being opened again
                    // when several requests return 88; this class sets it to 1 and never resets
                    // it.
                    if (AccountUtils.isLogin()&&UriConstant.isJump==0){
                        UriConstant.isJump=1
                        context.startActivity<AgainAuthenticationActivity>()
                    }
                    // The empty message makes onError skip its toast, because the
                    // re-authentication screen already tells the user what happened.
                    throw IllegalStateException("")
                }
                else{
                    throw IllegalStateException(JSON.parseObject(result).getString("info"))
                }

            }

        }


    }
}
