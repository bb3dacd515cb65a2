// Stand-in for WeChat Pay, the billing service behind the app's orders (space, panels, museum tickets).
// It makes the prepay parameters that the app hands on to the WeChat SDK, and never reports an order
// paid: no payment can be made here, so whatever an order would buy is never granted.
package stubserver;

import java.util.Map;
import java.util.UUID;

final class WeChatPay {
    private WeChatPay() {
    }

    /** What the app passes on in a PayReq for this order (its "order_id"). */
    static Map<String, Object> prepay(Map<String, Object> order) {
        return Api.m("appid", "wx-stub", "partnerid", "stub", "prepayid", "prepay-" + order.get("order_id"),
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
    }

    /** Whether the order is paid: never, here. */
    static boolean paid(Map<String, Object> order) {
        return false;
    }
}
