/*
 * Static helpers for the two payment apps: checking whether Alipay or WeChat is installed, and
 * starting a payment with parameters from the server. The Alipay call runs on a worker thread and
 * posts its raw result string to the caller's Handler with what == 1, in the form PayResult
 * parses. checkSupportWeChat depends on initWeChatPay having set the shared api first, while
 * weChatPay builds its own api from the appid in the JSON.
 */
package cn.sinata.zbuser.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Alipay and WeChat payment: whether each app is installed, and handing the server's pay
 * parameters to its SDK. Alipay's result string comes back to the caller's handler as what == 1.
 */
public class TPayUtil {
    private static IWXAPI api;

    public static boolean checkAliPayState(Context context) {
        try {
            // The lookup throws NameNotFoundException when the package is absent; flags 0 asks for
            // no extra details.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void initWeChatPay(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    public static boolean checkSupportWeChat(Context context) {
        // Returns false until initWeChatPay has run.
        return api != null && api.isWXAppInstalled();
    }

    /** PayTask blocks until the user leaves Alipay, so it runs off the main thread. */
    public static void aliPay(final Context context, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, because PayTask takes one and the cast fails
                // otherwise.
                String result = new PayTask((Activity) context).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // sendMessage hands the result to the Handler's own thread, where the caller can
                // update the UI.
                handler.sendMessage(msg);
            }
        }).start();
    }

    public static void weChatPay(Context context, JSONObject json) {
        PayReq req = new PayReq();
        // The keys are the lower-case names from the server's JSON; optString does not throw when
        // a key is missing.
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, req.appId);
        wxApi.registerApp(req.appId);
        // sendReq only launches WeChat; this method does not return the outcome of the payment.
        wxApi.sendReq(req);
    }
}
