// Stand-in for the WeChat open SDK's WXAPIFactory (no WeChat app on this machine, so nothing is paid
// or signed in): the API it makes finds no WeChat, registers nothing and sends no request. Only a
// test's own call to payNextOrder() makes the next PayReq sent pay: WeChat then sends its payment
// notification for the order (out_trade_no = the prepay id) to the app's backend at the
// yiguo.backend setting, Api/Pay/notify; the app itself hears nothing back from this stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WXAPIFactory {
    private static volatile boolean payNext;

    /** For tests: the next PayReq sent is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    private static final class NoWeChatApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!payNext || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            payNext = false;
            final Request notify = new Request.Builder().url(System.getProperty("yiguo.backend") + "/Api/Pay/notify")
                    .post(new FormBody.Builder().add("out_trade_no", ((PayReq) req).prepayId).build()).build();
            new Thread(() -> {
                try {
                    new OkHttpClient().newCall(notify).execute().close();
                } catch (Exception ignored) {
                }
            }).start();
            return true;
        }
    }
}
