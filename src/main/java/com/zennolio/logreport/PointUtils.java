/*
 * Posts a payment-flow trace event to EVENT_TRACE with an order id, a message and the current time
 * in whole seconds. The two-argument form sends an empty order id, and a null order id or message
 * is sent as an empty string.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 埋点上报(支付流程各环节)
 */
public class PointUtils {

    public static void reportPoint(String event, String value) {
        reportPoint(event, "", value);
    }

    public static void reportPoint(String event, String orderId, String msg) {
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_TRACE())
                .addParams("event", event)
                .addParams("order_id", orderId == null ? "" : orderId)
                .addParams("msg", msg == null ? "" : msg)
                .addParams("event_time", System.currentTimeMillis() / 1000 + "")
                .build().execute();
    }
}
