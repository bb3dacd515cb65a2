/*
 * Starts a WeChat payment. The caller's order request is sent to the server, and a successful
 * answer's "data" object holds the prepay parameters, which pay copies into a PayReq for the
 * WeChat client. Failures are shown to the user as toasts.
 */
package com.example.kstxservice.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 微信支付：下单接口答回的预支付参数交给微信客户端。 */
public class WeChatPayUtil {

    /** Sends the order request; its prepay answer goes to WeChat, and the user is told when WeChat cannot take it. */
    public static void order(final Activity activity, MyRequest request) {
        // A progress dialog is shown during the order request.
        request.setNeedProgressDialog(true)
                .setProgressMsg("下单中..")
                .setOtherErrorShowMsg("下单失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (!obj.getBoolean("result")) {
                            // A duration of 0 is Toast.LENGTH_SHORT; MyToast skips an empty
                            // message.
                            MyToast.makeText(activity, obj.getString("message"), 0);
                        } else if (!pay(activity, obj.getJSONObject("data"))) {
                            MyToast.makeText(activity, "未安装微信，支付未完成", 0);
                        }
                    }
                });
    }

    /** Hands an order's prepay parameters to WeChat; false when WeChat cannot take them. */
    public static boolean pay(Activity activity, JSONObject prepay) {
        // The API object is built and registered with the app id from the server's answer, and
        // that id must match the one in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, prepay.getString("appid"), true);
        api.registerApp(prepay.getString("appid"));
        PayReq req = new PayReq();
        // The values are copied unchanged from the server's answer, because the server computed
        // "sign" over these fields.
        req.appId = prepay.getString("appid");
        req.partnerId = prepay.getString("partnerid");
        req.prepayId = prepay.getString("prepayid");
        req.packageValue = prepay.getString("package");
        req.nonceStr = prepay.getString("noncestr");
        req.timeStamp = prepay.getString("timestamp");
        req.sign = prepay.getString("sign");
        // The && skips sendReq when WeChat is missing. A true result means the request was handed
        // to WeChat, not that the payment went through.
        return api.isWXAppInstalled() && api.sendReq(req);
    }
}
