// Stand-in for the Alipay SDK's PayTask (no Alipay here, so nothing is paid): payV2 answers "6001",
// the user-cancelled status. Only a test's own call to payNextOrder() makes the next payV2 pay: it
// then sends the provider's payment notification (out_trade_no, total_amount of the order string)
// to the app's backend at the yiguo.backend setting, Api/Pay/notify, and answers "9000" if the
// backend accepted it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayTask {
    private static volatile boolean payNext;

    /**
     * The activity is ignored, as is showPayLoading below: no payment screen or loading view is
     * ever shown, unlike Alipay's PayTask.
     */
    public PayTask(Activity activity) {
    }

    /** For tests: the next order handed to payV2 is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean pay = payNext;
        payNext = false;
        Map<String, String> result = new HashMap<>();
        if (pay && notifyPaid(orderInfo)) {
            result.put("resultStatus", "9000");
            // On success "result" holds the order string itself, not Alipay's signed response.
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "Alipay is not available here; nothing was paid");
        }
        return result;
    }

    private static boolean notifyPaid(String orderInfo) {
        Uri order = Uri.parse("?" + orderInfo);
        FormBody body = new FormBody.Builder().add("trade_status", "TRADE_SUCCESS")
                .add("out_trade_no", String.valueOf(order.getQueryParameter("out_trade_no")))
                .add("total_amount", String.valueOf(order.getQueryParameter("total_amount"))).build();
        Request request = new Request.Builder().url(System.getProperty("yiguo.backend") + "/Api/Pay/notify").post(body).build();
        // Like Alipay's payV2, this must run off the main thread: the request blocks, and on the
        // main thread Android throws, which ends as 6001.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body().string().contains("\"status\":1");
        } catch (Exception e) {
            return false;
        }
    }
}
