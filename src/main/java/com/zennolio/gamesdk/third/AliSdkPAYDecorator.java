/*
 * Requests payment order data from the pay endpoint and passes it, with the order id, to the
 * alipay method of ControlAllPay. hbPay and pay run the same flow but build different requests.
 * hbPay sends op "hb_aop_ym" with agent and site ids read from the activity. pay sends do
 * "alipay_aop" with a seconds timestamp, an MD5 sign, os "android" and an empty sti. Both show a
 * progress dialog while the request runs, and any error goes to payCallback and to a reported log
 * point.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.PointUtils;

public class AliSdkPAYDecorator extends PayPlun { //支付宝原生
    /**
     * Set by the constructor and used only when the order request fails.
     */
    public XXPayCallback payCallback;

    public AliSdkPAYDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void hbPay(Activity activity, XXPayParams mPayParams) {
        // Price and user id are sent as strings by concatenating them with an empty string, and
        // both user fields come from the XXSDK user at call time.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "hb_aop_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    public void onNext(AliPayParams aliPayParams) {
                        // Closes the loading dialog opened by isShowprogressDia before the payment
                        // screen starts.
                        XxLoadingDialog.cancelDialogForLoading();
                        new ControlAllPay(activity).alipay(aliPayParams.getData(), mPayParams.getOrderID());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The caller is told of the failure first; the report is wrapped so that
                        // an exception while reporting is only printed and does not escape the
                        // HTTP callback.
                        payCallback.payGetOrderInfoFailCallback(msg);
                        try {
                            PointUtils.reportPoint("alipay_aop_error", mPayParams.getOrderID(), code + ">>>" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void pay(Activity activity, XXPayParams mPayParams) {
        // The sign is the MD5 of the app key followed by the current Unix time in seconds, so for
        // a time of 1000 the key has "1000" appended before hashing.
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", (System.currentTimeMillis() / 1000) + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + (System.currentTimeMillis() / 1000)))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    public void onNext(AliPayParams aliPayParams) {
                        XxLoadingDialog.cancelDialogForLoading();
                        new ControlAllPay(activity).alipay(aliPayParams.getData(), mPayParams.getOrderID());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                        try {
                            PointUtils.reportPoint("alipay_aop_error", mPayParams.getOrderID(), code + ">>>" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
