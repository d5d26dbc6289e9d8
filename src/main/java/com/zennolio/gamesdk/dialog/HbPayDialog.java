/*
 * Shows a payment dialog for one order and drives it to a result that is reported through
 * XXSDK.onResult. initView takes XXPayParams from the fragment arguments or from XxConnectSDK,
 * fills the price, server, role and discount labels, and registers for EventBus. A click picks a
 * route: the alipay path with an ali_switch server lookup and the AliSdkPAYDecorator or web page,
 * a web page shown in XxWebReActivity, or a QR code that is polled through the Payquery endpoint.
 * Results arrive through makePayCallback, PayResultEvent, onActivityResult or polling, and all of
 * them end in paySuccessDeal, payFailDeal or the cancel branch. The fields payChannel, isQrPay,
 * isPollEnd and countDownTimer, plus the static Constants flags, are shared across these steps;
 * onDestroyView undoes the EventBus registration and stops polling.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * 支付弹窗界面
 */
public class HbPayDialog extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {
    /**
     * ll_normal_pay holds the channel choice and ll_qr_pay the QR view; getQrCodePay hides the
     * first and shows the second once a QR payload arrives.
     */
    public LinearLayout ll_normal_pay;
    public LinearLayout ll_qr_pay;

    public ImageView xinxin_iv_close_dia, ivQr;
    /**
     * onClick checks these views as direct channel triggers, before it checks the radio-button
     * path of btnPay.
     */
    public LinearLayout xinxin_ll_zfbpay, xinxin_ll_wxpay;
    public TextView xinxin_tv_zfb, xinxin_tv_wx, tv_qr_price;
    public TextView xinxin_tv_notify_paomadeng;
    public LinearLayout xinxin_ll_notify;
    public ImageView xinxin_iv_pay_notify;
    /**
     * Loaded in initView and started only when the notice request returns items and
     * XxBaseInfo.gXinxinLogo is empty or "0".
     */
    public AnimationDrawable mFrameAnim;
    /**
     * Set to false when QR polling starts and to true in the timer's onFinish; while it is false
     * and isQrPay is true, Payquery errors are ignored so that polling can go on.
     */
    public boolean isPollEnd;
    public TextView xinxin_tv_service_name;
    public TextView xinxin_tv_game_name;
    public TextView xinxin_tv_game_hint;
    public TextView xinxin_tv_price;
    public TextView xinxin_tv_price_discount, tvQrText;
    public XXPayParams mPayParams;
    /**
     * Set to "zfb" or "wx" on each click; setCheckout copies it into mPayParams before the pay
     * report.
     */
    public String payChannel = "";
    /**
     * Starts as "1" and is replaced by the "payPlatform" argument whenever arguments exist; the
     * value "4" stops the qr_ym fallback in getQrCodePay.
     */
    public String payPlatform = "1";
    /**
     * Created by startPoll; onDestroyView and onDestroy cancel it and set it to null.
     */
    public CountDownTimer countDownTimer;
    public RadioButton rbZfb, rbHb, rbWx;
    public Button btnPay;
    /**
     * Set to true before the QR request is sent and back to false if that request fails;
     * getOrderResult reads it to decide whether to ignore an error.
     */
    public boolean isQrPay;
    /**
     * ALIPAY_SDK and ALIPAY_HB tell alipay which field of the ali_switch response to read: pay_do
     * for the plain route, hb_pay_do for the hb route.
     */
    public static final String ALIPAY_SDK = "ALIPAY_SDK";
    public static final String ALIPAY_HB = "ALIPAY_HB";

    /**
     * Android re-creates fragments through the public no-argument constructor, so all input comes
     * through arguments or setPayParams.
     */
    public HbPayDialog() {
    }


    @Override
    public String getLayoutId() {
        // The layout is given as a resource name string rather than an R id.
        return "xinxin_dialog_pay_hb";
    }

    /**
     * 设置数据
     */
    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        // Reset each time the dialog view is built.
        Constants.ISPAYCALLBACK = false;
        // A back key on ACTION_DOWN opens PayTipsDialog and is consumed, so back never closes this
        // dialog directly; menu key events are consumed too, and all other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_MENU;
            }
        });
        // Arguments take priority over the SDK's stored params, and payPlatform is read only when
        // arguments exist, so without a bundle it stays "1".
        Bundle bundle = getArguments();
        if (bundle != null) {
            payPlatform = bundle.getString("payPlatform");
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Must stay paired with the unregister in onDestroyView so that onEventMainThread receives
        // PayResultEvent only while the view exists.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        // Views are looked up by name through XxUtils.addRInfo. The notice bar stays hidden until
        // the setNotifyPaomadeng response shows it.
        xinxin_ll_notify = (LinearLayout) (view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify")));
        xinxin_ll_notify.setVisibility(View.GONE);
        xinxin_tv_notify_paomadeng = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        ll_normal_pay = view.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        ll_qr_pay = view.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));
        tv_qr_price = view.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));
        xinxin_iv_pay_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The animation and the notice views must be bound before setNotifyPaomadeng, because its
        // callback uses them.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        setNotifyPaomadeng();
        xinxin_iv_close_dia = (ImageView) (view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia")));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        btnPay = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_pay"));
        rbZfb = view.findViewById(XxUtils.addRInfo("id", "rb_zfb"));
        rbHb = view.findViewById(XxUtils.addRInfo("id", "rb_hb"));
        rbWx = view.findViewById(XxUtils.addRInfo("id", "rb_wx"));
        btnPay.setOnClickListener(this);
        // For example, a price of 6 gives "金额：6元", and the server name is wrapped in 【】.
        if (mPayParams != null) {
            xinxin_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
            xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】");
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }
        xinxin_tv_price_discount = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        tvQrText = view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // When has_discount equals 1, the label is shown and the price text is replaced by
        // after_discount_money with no "金额：…元" wrapper; any other value, or no DisCount, hides the
        // label.
        if (xinxin_tv_price_discount != null && mPayParams != null) {
            DisCount extension = mPayParams.getDiscount();
            if (extension != null && extension.getHas_discount() == 1) {
                LogUtil.i("mPayParams.getExtension:" + mPayParams.getDiscount().toString());
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(extension.getDiscount_label());
                xinxin_tv_price.setText(extension.getAfter_discount_money());
            } else {
                xinxin_tv_price_discount.setVisibility(View.GONE);
            }
        }
        // The order id is reported, or an empty string when there are no params.
        PointUtils.reportPoint("payDialog_show", mPayParams == null ? "" : mPayParams.getOrderID());
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Set on every click, including the close icon.
        Constants.XXPAYDIALOGSHOWING = true;
        // The close icon does not dismiss. It opens PayTipsDialog, which calls back into onDisMiss
        // or onNotDismiss.
        if (v == xinxin_iv_close_dia) {
            showPayTipsDialog();

        } else if (v == xinxin_ll_wxpay || (xinxin_tv_wx != null && v == xinxin_tv_wx)) {
            payChannel = "wx";
            weChatPay();

        } else if (v == xinxin_ll_zfbpay || (xinxin_tv_zfb != null && v == xinxin_tv_zfb)) {
            payChannel = "zfb";
            alipay(ALIPAY_SDK);
        } else if (v == btnPay) {
            if (rbZfb.isChecked()) {
                LogUtil.i("支付宝支付");
                payChannel = "zfb";
                alipay(ALIPAY_SDK);
            } else if (rbHb.isChecked()) {
                LogUtil.i("花呗支付");
                payChannel = "zfb";
                alipay(ALIPAY_HB);
            } else if (rbWx.isChecked()) {
                LogUtil.i("微信支付");
                payChannel = "wx";
                weChatPay();
            }
        }

    }

    /**
     * Clicks within 2000 ms of the last one are dropped. Outside the channels accepted by
     * isXinXin, both payType values go to webAlipay("w_ym"). Without the
     * com.eg.android.AlipayGphone package the order falls back to a QR code; otherwise the
     * ali_switch request picks the SDK route or the wap route.
     */
    private void alipay(String payType) {
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!isXinXin()) {
            webAlipay("w_ym");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("ali_switch")
                .isShowprogressDia(true, getActivity())
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    public void onNext(PayType payTypeBean) {
                        XXPayCallback payCallBack = makePayCallback();
                        if (payType.equals(ALIPAY_SDK)) {
                            if (payTypeBean.getPay_do().equals("alipay_aop")) {
                                new AliSdkPAYDecorator(payCallBack).pay(getActivity(),mPayParams);
                            } else if (payTypeBean.getPay_do().equals("ali_wap")) {
                                webAlipay("w_ym");
                            }
                        } else {
                            if (payTypeBean.getHb_pay_do().equals("ym_hb_aop")) {
                                new AliSdkPAYDecorator(payCallBack).hbPay(getActivity(),mPayParams);
                            } else if (payTypeBean.getHb_pay_do().equals("ym_hb_wap")) {
                                webAlipay("hb_w_ym");
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        payFailDeal(msg);
                        PointUtils.reportPoint("ali_switch_error", msg);
                    }
                });
    }

    /**
     * op is "qr_ym" or "qr_htm". With payPlatform "4", the qr_ym case only shows a toast and no QR
     * request is made.
     */
    private void getQrCodePay(final String op) {
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request, so that Payquery errors during the coming poll are ignored.
        isQrPay = true;
        // The price goes out as a string, and the user id and name become empty strings when no
        // user is logged in.
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {

                    @Override
                    public void onNext(WebPayUrlBean webPayUrlBean) {
                        // An empty payload leaves the normal layout in place and lets the user
                        // choose again.
                        if (TextUtils.isEmpty(webPayUrlBean.getData())) {
                            PointUtils.reportPoint("qrcode_error", "");
                            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                        } else {
                            // "qr_htm" gets the wx scan text, and every other op gets the zfb
                            // text.
                            if (op.equals("qr_htm")) {
                                tvQrText.setText("使用微信扫一扫，快速支付");
                            } else {
                                tvQrText.setText("使用支付宝扫一扫，快速支付");
                            }
                            tv_qr_price.setText("金额：" + mPayParams.getPrice() + "元");
                            ll_qr_pay.setVisibility(View.VISIBLE);
                            ll_normal_pay.setVisibility(View.GONE);
                            // The QR layout is shown before the bitmap is made, and polling starts
                            // only when createQRImage returns a bitmap.
                            Bitmap qrBitmap = QrUtils.createQRImage(webPayUrlBean.getData(), 300);
                            if (qrBitmap != null) {
                                PointUtils.reportPoint("qrcode_success", "");
                                ivQr.setImageBitmap(qrBitmap);
                                // Cleared before each poll so that the ignore-errors rule applies
                                // again.
                                isPollEnd = false;
                                startPoll();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Once the QR request has failed, later Payquery errors reach payFailDeal
                        // again.
                        isQrPay = false;
                        ToastUtils.toastShow(getActivity(), s);

                    }
                });
    }

    @Override
    public void onNotDismiss() {

    }

    @Override
    public void onDisMiss() {
        dismissAllowingStateLoss();
        PointUtils.reportPoint("pay_dialog_cancel", mPayParams.getOrderID());
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
    }

    /**
     * EventBus的方法
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(PayResultEvent event) {
        // greenrobot EventBus delivers to this method on the main thread because of its name. A
        // pay code of 10 is handled as success right away; any other code checks the order on the
        // server after 300 ms, with the loading dialog shown.
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        if (event.getPayCode() == 10) {
            XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            setCheckout(true);
            dismissAllowingStateLoss();
        } else {
            // The Handler is created on the main thread because this method runs there, so
            // getOrderResult also starts on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOrderResult(true);
                }
            }, 300);
        }

    }

    private void setNotifyPaomadeng() {
        // Posts "pmd" with the user's name and token. Any exception thrown while the request is
        // built, such as one from getUser(), is printed and the notice bar stays hidden.
        try {
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<NoticeBean>(NoticeBean.class) {
                        @SuppressLint("NewApi")
                        @Override
                        public void onNext(NoticeBean noticeBean) {
                            // Only the first notice's title is shown; the text view is made
                            // focusable and given focus. An empty list hides the bar.
                            if (noticeBean.getData().size() > 0) {
                                if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                                    xinxin_iv_pay_notify.setBackground(mFrameAnim);
                                    mFrameAnim.start();
                                }
                                xinxin_ll_notify.setVisibility(View.VISIBLE);
                                xinxin_tv_notify_paomadeng.setText(noticeBean.getData().get(0).getTitle());
                                xinxin_tv_notify_paomadeng.setFocusable(true);
                                xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                                xinxin_tv_notify_paomadeng.requestFocus();
                            } else {
                                xinxin_ll_notify.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.e("Paomadeng error:" + s);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOrderResult(boolean isShowDialog) {
        // The loading dialog is shown only for user-facing checks; polling calls pass false.
        if (isShowDialog) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        if (mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // flag is MD5(MD5(time + constant) + constant), using the same constant sent as "key". For
        // example, a time of 1000 hashes "1000" followed by the constant, then hashes that digest
        // followed by the constant again.
        long time = System.currentTimeMillis();
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addDo("Payquery")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + "YOUR_PAY_QUERY_KEY") + "YOUR_PAY_QUERY_KEY"))
                .addParams("key", "YOUR_PAY_QUERY_KEY")
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    public void onNext(CommenHttpResult result) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), result.getMsg());
                        XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
                        setCheckout(true);
                        // The bind-phone prompt appears only when bps is 1, a user exists, and
                        // that user's bindPhone is not 1.
                        if (result.getBps() == 1 && XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getBindPhone() != 1) {
                            // The prompt is hosted by XxBaseInfo.gContext cast to Activity rather
                            // than this fragment's activity, and dismissAllowingStateLoss follows
                            // right after it.
                            DialogManager.getDefault().showCommonDialog((Activity) XxBaseInfo.gContext, "温馨提示", XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForce", true);
                                    DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, bundle);
                                }
                            });
                        }
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        if (!isPollEnd && isQrPay) {
                            return;
                        }
                        LogUtil.e("Payquery ret:" + ret + ":" + msg);
                        payFailDeal(msg);

                    }
                });

    }

    private void weChatPay() {
        // Uses the same 2000 ms debounce as alipay. Without the com.tencent.mm package a qr_htm QR
        // code is requested; otherwise the web route is used.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            getQrCodePay("qr_htm");
            return;
        }
        webWxPay();

    }

    private void webAlipay(String op) {
        // Checks the com.eg.android.AlipayGphone package again, because this method is also
        // reached from the isXinXin branch before alipay's own check.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // The do value is always "w_ym", while op carries "w_ym" or "hb_w_ym" to tell the routes
        // apart.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("w_ym")
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    public void onNext(WebPayUrlBean webPayUrlBean) {
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg", "alipay");
                        intent.putExtra("pay_url", webPayUrlBean.getData());
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        payFailDeal(errorMsg);

                    }

                });
    }

    private void webWxPay() {
        // Unlike webAlipay, this request sets no do value and sends op "w_htm"; the page opens
        // with bg "wei".
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    public void onNext(WebPayUrlBean webPayUrlBean) {
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", webPayUrlBean.getData());
                        startActivityForResult(intent, 123);
                        PointUtils.reportPoint("start_wx_success", mPayParams.getOrderID());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        payFailDeal(errorMsg);
                        PointUtils.reportPoint("start_wx_error", errorMsg);

                    }

                });
    }

    /**
     * Queries the order every 5 s for 120 s without a loading dialog, and onFinish runs one last
     * query that is allowed to fail the payment.
     */
    private void startPoll() {
        countDownTimer = new CountDownTimer(120 * 1000, 5 * 1000) {
            @Override
            public void onTick(long l) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    private boolean isXinXin() {
        // Fills gChannelId once from the XINXIN_CHANNELID meta-data, where 0 becomes 67. The
        // result is true for "1", for "5005" when isYsdk is false, or when CHANNEL_SDK_USE_XINXIN
        // is true; for example, meta-data 0 gives "67", which is false unless that flag is set.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int id = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(id == 0 ? 67 : id);

        }
        return XxBaseInfo.gChannelId.equals("1") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk) || XXHttpUtils.getBooleanFromMateData(XXSDK.getInstance().getApplication(), "CHANNEL_SDK_USE_XINXIN");
    }

    private XXPayCallback makePayCallback() {
        // Links AliSdkPAYDecorator results to this dialog's success, cancel and fail handling.
        return new XXPayCallback() {
            @Override
            public void paySDKSuccess(String msg) {
                paySuccessDeal(msg);
                setCheckout(true);

            }

            @SuppressLint("NewApi")
            @Override
            public void paySDKCanecl(String msg) {
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
            }

            @Override
            public void paySDKFail(String msg) {
                payFailDeal(msg);
            }

            @Override
            public void payWebGetDataCallback(Intent intent) {
                startActivityForResult(intent, 123);
            }

            @Override
            public void payGetOrderInfoFailCallback(String msg) {
                payFailDeal(msg);
            }
        };
    }


    @SuppressLint("NewApi")
    private void payFailDeal(String msg) {
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL, "pay fail");
        showPayFailTipsDialog();
        dismissAllowingStateLoss();

    }

    @SuppressLint("NewApi")
    private void paySuccessDeal(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (0.8 * dm.heightPixels), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (0.8 * dm.widthPixels), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * The current payChannel is written into mPayParams just before the report, so the report
     * shows the last channel clicked. Null params only produce a log line.
     */
    public void setCheckout(boolean isPayCheckout) {
        if (mPayParams == null) {
            LogUtil.e("mPayParams is null");
            return;
        }
        mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(mPayParams, isPayCheckout);
    }

    /**
     * Useful only after initView, because initView always reassigns mPayParams from the arguments
     * or XxConnectSDK.
     */
    public void setPayParams(XXPayParams payParams) {
        mPayParams = payParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    private void showPayTipsDialog() {
        // The tips dialog gets this fragment as its PayOptionCallback and the params through
        // arguments, and it is committed allowing state loss so that it can be added after state
        // has been saved.
        DialogFragment dlg = new PayTipsDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dlg.setArguments(bundle);
        if (!dlg.isAdded() && !dlg.isVisible() && !dlg.isRemoving() && dlg.getTag() == null) {
            getFragmentManager().beginTransaction().add(dlg, "PayTipsDialog").commitAllowingStateLoss();//用add的时候，对应的销毁应该使用dismiss
        }
    }

    private void showPayFailTipsDialog() {
        // Adds the fail tips dialog under the tag "PayFailTipsDialog", and does nothing when this
        // fragment has no manager.
        DialogFragment dlg = new PayFailTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dlg.setArguments(bundle);
        if (getFragmentManager() != null && !dlg.isAdded() && !dlg.isVisible() && !dlg.isRemoving() && dlg.getTag() == null) {
            getFragmentManager().beginTransaction().add(dlg, "PayFailTipsDialog").commitAllowingStateLoss();//用add的时候，对应的销毁应该使用dismiss
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
