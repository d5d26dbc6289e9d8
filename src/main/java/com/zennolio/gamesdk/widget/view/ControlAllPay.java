/*
 * Starts Alipay and UnionPay payments from the Context it holds, and builds the order string
 * Alipay takes, made of key="value" pairs joined by "&". The alipayId field links the steps:
 * setAlipayId must be called before getAlipayOrderInfo, where it becomes part of the trade number,
 * and before upmpPay, which sends it as the transaction argument. Both pay methods take one static
 * lock and only print any exception they catch.
 */
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.zennolio.alipay.XxMobileSecurePayer;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import android.util.Log;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.widget.XxTransferInfo;
import com.zennolio.uppay.UnionpayUtils;

public class ControlAllPay {
    public Context mContext;
    public String alipayId = null;
    /**
     * Static, so payments run one at a time across every instance in the process.
     */
    public final static Object PAY_LOCK = new Object();
    public static final String TAG = "XxControlAllPay";

    public ControlAllPay(Context context) {
        mContext = context;
    }

    public void alipay(String orderInfo, String signedInfo) {
        synchronized (PAY_LOCK) {
            try {
                XxMobileSecurePayer msp = new XxMobileSecurePayer();
                // mContext must be an Activity; otherwise the cast throws and the catch below only
                // prints the error.
                msp.pay(orderInfo,(Activity)mContext,signedInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public String getAlipayId() {
        return alipayId;
    }

    // Builds the Alipay order string; the trade number is the app id joined with the alipay id.
    public String getAlipayOrderInfo(Context context,XxTransferInfo transferInfo,AlipayOrderResult result) {
        // With gAppId "A" and alipayId "B" this gives "A_B"; if alipayId was never set, string
        // concatenation yields "A_null".
        String orderno = XxBaseInfo.gAppId + "_" + alipayId;
        String orderInfo = "partner=" + "\"" + result.getPartnerid() + "\"";
        orderInfo += "&";
        orderInfo += "seller_id=" + "\"" + result.getPartnerid() + "\"";
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + orderno + "\"";
        orderInfo += "&";
        orderInfo += "subject=" + "\"虚拟币购买\"";
        orderInfo += "&";
        orderInfo += "body=" + "\"" + transferInfo.getValueByKey("payDescription") + ":" + transferInfo.getValueByKey("productCount") + "\"";
        orderInfo += "&";
        // The amount comes from the SDK singleton's pay params, not from transferInfo or result.
        orderInfo += "total_fee=" + "\"" + XxConnectSDK.getInstance().getPayParams().getPrice() + "\"";
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + result.getNotify_url() + "\"";
        orderInfo += "&";
        orderInfo += "service=" + "\"mobile.securitypay.pay\"";
        orderInfo += "&";
        orderInfo += "payment_type=" + "\"1\"";
        orderInfo += "&";
        orderInfo += "_input_charset=" + "\"utf-8\"";
        orderInfo += "&";
        orderInfo += "it_b_pay=" + "\"30m\"";
        orderInfo += "&";
        orderInfo += "return_url=" + "\"m.alipay.com\"";
        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        return orderInfo;
    }

    /**
     * Returned separately in the same key="value" form as the order fields.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }


    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public void upmpPay(Context context) {
        synchronized (PAY_LOCK) {
            try {
                // Uses alipayId as the transaction argument, so setAlipayId must be called first.
                UnionpayUtils.pay((Activity) context, this.alipayId, "00");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
