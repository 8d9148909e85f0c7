/*
 * Both methods only launch a payment. Alipay's result reaches the caller's Handler as a message
 * whose what is SDK_PAY_FLAG and whose obj is the result map, ready for PayResult. The WeChat
 * request is only sent from here.
 */
package com.dorromex.yiguo.utils

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.dorromex.yiguo.bean.WxPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Hands an order the server prepared to the Alipay or WeChat app.
 */
object PaymentUtil {
    /** What of the message that carries Alipay's result map to the screen's handler. */
    const val SDK_PAY_FLAG = 1

    /** Pays the signed order string with Alipay off the main thread; the result map goes to handler. */
    @JvmStatic
    fun payAlipay(activity: Activity, orderInfo: String?, handler: Handler) {
        Thread {
            // payV2 blocks until the user leaves the Alipay screen, which is why it runs on its
            // own thread; true lets Alipay show its loading indicator.
            val result = PayTask(activity).payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // sendMessage hands the map to the thread of the handler's Looper.
            handler.sendMessage(msg)
        }.start()
    }

    /** Sends the prepaid WeChat order to the WeChat app. */
    @JvmStatic
    fun payWxPayment(api: IWXAPI, info: WxPayBean?) {
        // Without an order, nothing is sent.
        if (info == null) return
        val req = PayReq()
        req.appId = info.appid
        req.partnerId = info.partnerid
        req.prepayId = info.prepayid
        req.nonceStr = info.noncestr
        req.timeStamp = info.timestamp
        req.packageValue = info.`package`
        req.sign = info.sign
        // The app id is registered right before sending, so the request goes out under the order's
        // own app id.
        api.registerApp(info.appid)
        api.sendReq(req)
    }
}
