package com.zennolio.alipay;

import android.app.Activity;
import android.util.Log;

import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the SDK's Alipay wrapper over the outside Alipay SDK (not in the tree). With no
 * Alipay here nothing is paid: the pay dialogs hear "cancelled" (PayResultEvent 33, as
 * XxConnectSDK posts for a cancelled pay result) and then ask the server for the order, which
 * stays unpaid.
 */
public class XxMobileSecurePayer {
    public void pay(String orderInfo, Activity activity, String orderId) {
        Log.i("XxMobileSecurePayer", "no Alipay SDK, order " + orderId + " not paid");
        EventBus.getDefault().post(new PayResultEvent(33, "支付取消"));
    }
}
