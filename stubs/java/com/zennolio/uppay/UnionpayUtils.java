package com.zennolio.uppay;

import android.app.Activity;
import android.util.Log;

import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the SDK's UnionPay wrapper over the outside UnionPay SDK (not in the tree). With
 * no UnionPay here nothing is paid: the pay dialogs hear "cancelled" (PayResultEvent 33, as
 * XxConnectSDK posts for pay_result "cancel") and then ask the server for the order, which stays
 * unpaid.
 */
public class UnionpayUtils {
    public static void pay(Activity activity, String tn, String mode) {
        Log.i("UnionpayUtils", "no UnionPay SDK, order " + tn + " not paid");
        EventBus.getDefault().post(new PayResultEvent(33, "支付取消"));
    }
}
