/*
 * Shows a payment dialog for one order, lets the user choose one of two payment channels, and
 * reports the outcome through XXSDK.onResult. A channel click does one of three things: it opens a
 * web payment page in XxWebReActivity, hands server data to ControlAllPay, or, when the wallet app
 * is missing, fetches a QR code, shows it and polls the order status. Returning from the web page,
 * a PayResultEvent and each poll tick all lead to getOrderResult, which on success reports, logs a
 * finished checkout and dismisses. EventBus registration in initView is paired with unregistration
 * in onDestroyView, and coupon events change the shown price and the couponCode sent with every
 * order request.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 *
 * 支付
 *
 **/

public class PayDialog extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {

    // key used to sign the order query
    private static final String PAY_QUERY_KEY = "PAY_QUERY_KEY_PLACEHOLDER";

    /**
     * Bound in initView by id names resolved through XxUtils.addRInfo; the close icon, the service
     * name and both channel rows use this class as click listener.
     */
    public ImageView xinxin_iv_close_dia, xinxin_iv_pay_notify;
    public TextView xinxin_tv_service_name, xinxin_tv_game_name, xinxin_tv_price;
    public LinearLayout xinxin_ll_wxpay, xinxin_ll_zfbpay;

    /**
     * getQrCodePay swaps these two: once a QR image arrives the normal layout is hidden and the QR
     * layout shown.
     */
    public LinearLayout ll_normal_pay;
    public LinearLayout ll_qr_pay;
    public ImageView ivQr;
    public TextView tvQrText;
    public TextView tv_qr_price;

    /**
     * The order being paid, read by nearly every request. It comes from the "payParams" argument,
     * else from XxConnectSDK, or through setPayParams; getOrderResult refills it from XxConnectSDK
     * when it is null.
     */
    public XXPayParams mPayParams;

    /**
     * Bound only when gXinxinLogo is "female" and null otherwise, which is why onClick null-checks
     * them before comparing.
     */
    public TextView xinxin_tv_wx;
    public TextView xinxin_tv_zfb;

    /**
     * Created by startPoll; cancelled and cleared in both onDestroyView and onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set to "wx" or "zfb" by onClick before the channel request starts, then copied into
     * mPayParams by setCheckout so the pay report carries it.
     */
    public String payChannel = "";
    /**
     * "2" hides the zfbpay row, "3" hides the wxpay row, and "4" makes getQrCodePay refuse the
     * "qr_ym" QR. If arguments exist without this key, the value becomes null, so none of these
     * checks match.
     */
    public String payPlatform = "1";
    public LinearLayout xinxin_ll_notify;
    public TextView xinxin_tv_notify_paomadeng;
    /**
     * Started beside the notice text only when gXinxinLogo is empty or "0".
     */
    public AnimationDrawable mFrameAnim;
    public LinearLayout ll_coupon;
    public TextView xinxin_tv_old_price;
    public TextView tv_coupon_price;
    /**
     * Empty until a PayCouponEvent supplies a code; sent as "cpc" with each order request.
     */
    public String couponCode = "";
    public TextView xinxin_tv_price_discount, xinxin_tv_game_hint;
    /**
     * isPollEnd turns true only in the timer's onFinish. isQrPay is true from the start of a QR
     * request until that request fails. Together they gate getOrderResult's error path: during QR
     * polling, failed queries are ignored so the next tick retries, and only the final query or a
     * non-QR query turns an error into payFailDeal.
     */
    public boolean isPollEnd;
    public boolean isQrPay;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay";
    }


    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        // Cleared at the start of every dialog setup.
        Constants.ISPAYCALLBACK = false;
        // Back-key press opens PayTipsDialog instead of closing, and the menu key is swallowed.
        // Together with setCanceledOnTouchOutside(false), this means the dialog closes only
        // through code paths in this class.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        // Arguments take precedence; without them payPlatform keeps its default "1".
        final Bundle arguments = getArguments();
        if (arguments != null) {
            payPlatform = arguments.getString("payPlatform");
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Registered before any request is sent so coupon and result events reach the handlers
        // below; must stay matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        xinxin_ll_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        xinxin_ll_notify.setVisibility(View.GONE);
        xinxin_tv_notify_paomadeng = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        ll_normal_pay = view.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        ll_qr_pay = view.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));
        tv_qr_price = view.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));
        xinxin_iv_pay_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        // Asynchronous request; the notice bar stays GONE unless the response lists at least one
        // notice.
        setNotifyPaomadeng();

        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));

        xinxin_ll_wxpay = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);
        xinxin_ll_zfbpay = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        if ("2".equals(payPlatform)) {
            xinxin_ll_zfbpay.setVisibility(View.GONE);
        }
        if ("3".equals(payPlatform)) {
            xinxin_ll_wxpay.setVisibility(View.GONE);
        }
        // The female theme shows the bare amount plus "元" and binds the extra channel text views.
        // Other themes prefix "金额：", and the QR price always uses the prefixed form.
        if (mPayParams != null) {
            if ("female".equals(XxBaseInfo.gXinxinLogo)) {
                xinxin_tv_wx = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
                xinxin_tv_zfb = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
                xinxin_tv_wx.setOnClickListener(this);
                xinxin_tv_zfb.setOnClickListener(this);
                xinxin_tv_price.setText(mPayParams.getPrice() + "元");
            } else {
                xinxin_tv_price.setText(new StringBuilder().append("金额：").append(mPayParams.getPrice()).append("元").toString());
            }
            tv_qr_price.setText(new StringBuilder().append("金额：").append(mPayParams.getPrice()).append("元").toString());
            xinxin_tv_service_name.setText(new StringBuilder().append("【").append(mPayParams.getServerName()).append("】").toString());
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }

        xinxin_tv_price_discount = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        tvQrText = view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));

        if (xinxin_tv_price_discount != null) {
            if (mPayParams != null) {
                DisCount disCount = mPayParams.getDiscount();
                // When has_discount is 1, the label is shown and the main price is replaced by
                // after_discount_money, overriding the text set above. tv_qr_price keeps the
                // undiscounted price.
                if (disCount != null && disCount.getHas_discount() == 1) {
                    LogUtil.i(new StringBuilder().append("mPayParams.getExtension:").append(mPayParams.getDiscount().toString()).toString());
                    xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                    xinxin_tv_price_discount.setText(disCount.getDiscount_label());
                    xinxin_tv_price.setText(disCount.getAfter_discount_money());
                } else {
                    xinxin_tv_price_discount.setVisibility(View.GONE);
                }
            }
        }


        // The coupon row exists only on the "xinxin" theme with COUPON_SWITCH 1. Otherwise
        // ll_coupon stays null and onClick's coupon branch never matches. The original price is
        // drawn struck through.
        if ("xinxin".equals(XxBaseInfo.gXinxinLogo)) {
            if (DataUtil.getInstance().COUPON_SWITCH() == 1) {
                ll_coupon = view.findViewById(XxUtils.addRInfo("id", "ll_coupon"));
                xinxin_tv_old_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
                tv_coupon_price = view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
                ll_coupon.setVisibility(View.VISIBLE);
                xinxin_tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
                xinxin_tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                xinxin_tv_old_price.setText("" + mPayParams.getPrice());
                ll_coupon.setOnClickListener(this);
            }
        }
    }

    private void setNotifyPaomadeng() {
        try {
            // Posts "pmd" with the user name and token. Any exception while building the request,
            // for example from getUser, is caught and printed, leaving the bar hidden.
            XxHttpUtils xxHttpUtils = XxHttpUtils.getInstance();
            xxHttpUtils.postBASE_URL().addDo("pmd")
                    .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogUtil.e("Paomadeng error:" + errorMessage);
                }

                @SuppressLint("NewApi")
                @Override
                public void onNext(NoticeBean bean) {
                    // Only the first notice's title is shown; the text view is made focusable and
                    // given focus after the text is set.
                    if (bean.getData().size() > 0) {
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();
                        }
                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(bean.getData().get(0).getTitle());
                        xinxin_tv_notify_paomadeng.setFocusable(true);
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        xinxin_tv_notify_paomadeng.requestFocus();
                    } else {
                        xinxin_ll_notify.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Set on any click and cleared in dismiss and onDestroyView.
        Constants.XXPAYDIALOGSHOWING = true;
        if (view == xinxin_iv_close_dia) {
            showPayTipsDialog();
        } else if (view == xinxin_ll_wxpay || (xinxin_tv_wx != null && view == xinxin_tv_wx)) {
            // The channel is stored before the request so that a later setCheckout records it.
            payChannel = "wx";
            weChatPay();
        } else if (view == xinxin_ll_zfbpay || (xinxin_tv_zfb != null && view == xinxin_tv_zfb)) {
            payChannel = "zfb";
            alipay();
        } else if (ll_coupon != null && view == ll_coupon) {
            // The coupon dialog receives the undiscounted price and an isFromPay flag. For a
            // freshly created fragment the guard's checks all hold, so it is added with tag
            // "xxCouponDialog".
            DialogFragment dialogFragment = new CouponDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromPay", true);
            bundle.putFloat("payPrice", mPayParams.getPrice());
            dialogFragment.setArguments(bundle);
            if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                // Uses the fragment manager of mContext rather than this fragment's own, unlike
                // the tip dialogs below.
                FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                transaction.add(dialogFragment, "xxCouponDialog");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @SuppressLint("NewApi")
    private void paySuccessDeal(String msg) {
        // Hides the loading dialog, toasts the message, reports success and dismisses; reached
        // from paySDKSuccess.
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
        dismissAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    private void payFailDeal(String msg) {
        // The unfinished checkout is logged first, while mPayParams still carries the chosen
        // channel. The failure dialog is added before the dismissal is requested.
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL, "pay fail");
        showPayFailTipsDialog();
        dismissAllowingStateLoss();
    }


    /**
     * 微信支付
     */
    private void weChatPay() {
        // 2000 ms debounce: a second tap inside the window is logged and ignored.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            //多次点击
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // If the package tested here is installed, the web flow opens; otherwise a "qr_htm" QR
        // code is requested.
        if (CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            webWxPay();
        } else {
            getQrCodePay("qr_htm");
        }
    }

    private void webAlipay() {
        // With the app installed, posts "w_ym" with game, agent and site ids, price, user id and
        // name (empty strings with no user), order id and coupon. The returned URL opens in
        // XxWebReActivity under request code 123, so onActivityResult then queries the order.
        // Without the app, it falls back to a "qr_ym" QR.
        if (CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            XxHttpUtils.getInstance().postBASE_PAY_URL()
                    .addDo("w_ym")
                    .addParams("op", "w_ym")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                    .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                    .addParams("oiM", mPayParams.getPrice() + "")
                    .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                    .addParams("oi", mPayParams.getOrderID())
                    .addParams("cpc", couponCode)
                    .isShowprogressDia(true, getActivity())
                    .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    payFailDeal(errorMessage);
                }

                @Override
                public void onNext(WebPayUrlBean bean) {
                    Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                    intent.putExtra("bg", "alipay");
                    intent.putExtra("pay_url", bean.getData());
                    startActivityForResult(intent, 123);
                }
            });
        } else {
            getQrCodePay("qr_ym");
        }
    }

    private void alipay() {
        // Same 2000 ms debounce as weChatPay.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            //多次点击
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // Channels for which isXinXin is false skip the switch query and always use the web page.
        if (!isXinXin()) {
            webAlipay();
            return;
        }
        if (CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            // With the app installed, asks the server which mode to use. "alipay_aop" goes to
            // alipaySDK, "ali_wap" goes to webAlipay, and any other value starts nothing.
            XxHttpUtils.getInstance()
                    .post()
                    .url(BaseService.getInstance().P_CHANGE())
                    .addDo("ali_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            payFailDeal(errorMessage);
                            PointUtils.reportPoint("ali_switch_error", errorMessage);
                        }

                        @Override
                        public void onNext(PayType bean) {
                            if (bean.getPay_do().equals("alipay_aop")) {
                                alipaySDK();
                            } else if (bean.getPay_do().equals("ali_wap")) {
                                webAlipay();
                            }
                        }

                    });
        } else {
            getQrCodePay("qr_ym");
        }
    }

    private void alipaySDK() {
        // Time in whole seconds; the sign is the MD5 of gAppKey followed by that number's decimal
        // text, so the server can recompute it from the two values.
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : "" + XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                payFailDeal(errorMessage);
                // Reporting the failure is wrapped so that an exception from it cannot escape the
                // callback after payFailDeal has run.
                try {
                    PointUtils.reportPoint("alipay_aop_error", mPayParams.getOrderID(), errorCode + ">>>" + errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(AliPayParams obj) {
                // The loading dialog is closed before ControlAllPay takes over with the server
                // data and order id.
                XxLoadingDialog.cancelDialogForLoading();
                new ControlAllPay(getActivity()).alipay(obj.getData(), mPayParams.getOrderID());
            }
        });

    }

    /**
     * 是否馨馨渠道
     */
    private boolean isXinXin() {
        // Fills gChannelId once from the XINXIN_CHANNELID meta-data, using 67 when that read
        // yields 0. The result is true for channel "1", for "5005" when isYsdk is false, or when
        // the CHANNEL_SDK_USE_XINXIN meta-data flag is true. For example, a read of 0 gives "67",
        // which is true only through the flag.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(), "XINXIN_CHANNELID");
            if (channelId == 0) {
                channelId = 67;
            }
            XxBaseInfo.gChannelId = Integer.toString(channelId);
        }

        return XxBaseInfo.gChannelId.equals("1")
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XXHttpUtils.getBooleanFromMateData(XXSDK.getInstance().getApplication(), "CHANNEL_SDK_USE_XINXIN");
    }

    private void webWxPay() {
        // Same parameters as webAlipay but with op "w_htm" and no addDo. It opens the page with bg
        // "wei" under request code 123 and records start_wx_success or start_wx_error.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                payFailDeal(errorMessage);
                PointUtils.reportPoint("start_wx_error", errorMessage);
            }

            @Override
            public void onNext(WebPayUrlBean bean) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", bean.getData());
                startActivityForResult(intent, 123);
                PointUtils.reportPoint("start_wx_success", mPayParams.getOrderID());
            }
        });
    }

    private void getQrCodePay(String op) {
        // For payPlatform "4", a "qr_ym" request is refused with a toast; "qr_htm" still proceeds.
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so that getOrderResult treats queries from this point as QR
        // polling.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed QR fetch only toasts; the order is not failed, and the user can pick
                // again.
                isQrPay = false;
                ToastUtils.toastShow(getActivity(), errorMessage);
            }

            @Override
            public void onNext(WebPayUrlBean bean) {
                if (TextUtils.isEmpty(bean.getData())) {
                    PointUtils.reportPoint("qrcode_error", "");
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                    return;
                }
                // The label follows op: "qr_htm" gets the first text, and every other op, in
                // practice "qr_ym", gets the second.
                if (op.equals("qr_htm")) {
                    tvQrText.setText("使用微信扫一扫，快速支付");
                } else {
                    tvQrText.setText("使用支付宝扫一扫，快速支付");
                }
                ll_qr_pay.setVisibility(View.VISIBLE);
                ll_normal_pay.setVisibility(View.GONE);
                // Renders the returned string as a QR image of size 300; polling starts only when
                // an image was produced.
                Bitmap bitmap = QrUtils.createQRImage(bean.getData(), 300);
                if (bitmap != null) {
                    PointUtils.reportPoint("qrcode_success", "");
                    ivQr.setImageBitmap(bitmap);
                    // Reset so that errors during this new poll are ignored again until it ends.
                    isPollEnd = false;
                    startPoll();
                }
            }
        });
    }

    private void startPoll() {
        // Runs for 120000 ms with a 5000 ms interval, so getOrderResult fires about every five
        // seconds, roughly 24 times. onFinish then marks the end and sends one last query whose
        // error becomes a failure.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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

    private void getOrderResult(final boolean isResultCallback) {
        // Only user-triggered checks (web return or PayResultEvent) show a loading dialog; poll
        // ticks query silently.
        if (isResultCallback) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        if (mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // flag is a double MD5: the current milliseconds joined with the key are hashed, and that
        // hex is joined with the key and hashed again. For example, millis 1000 gives
        // MD5(MD5("1000" + key) + key).
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addDo("Payquery")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(
                        currentTimeMillis + PAY_QUERY_KEY) + PAY_QUERY_KEY))
                .addParams("key", PAY_QUERY_KEY)
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A non-QR query fails the order on its first error; a QR query does so only once
                // isPollEnd is set.
                if (isPollEnd || !isQrPay) {
                    LogUtil.e("Payquery ret:" + errorCode + ":" + errorMessage);
                    payFailDeal(errorMessage);
                }
            }

            @Override
            public void onNext(CommenHttpResult bean) {
                // Any response delivered to onNext counts as paid: loading hides, the server
                // message is toasted, success is reported and a finished checkout is logged.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), bean.getMsg());
                XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
                setCheckout(true);
                // bps 1 asks for phone binding, shown only when a user exists whose getBindPhone
                // is not 1.
                if (bean.getBps() == 1) {
                    //去绑定手机
                    if (XXSDK.getInstance().getUser() != null) {
                        if (XXSDK.getInstance().getUser().getBindPhone() != 1) {
                            // gContext is cast to Activity. The left button does nothing; the
                            // right one opens the bind-phone dialog with isForce true.
                            DialogManager.getDefault().showCommonDialog((Activity) XxBaseInfo.gContext, "温馨提示", XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true,
                                    new ClickCallback() {
                                        @Override
                                        public void onLeftClick() {
                                        }

                                        @Override
                                        public void onRightClick() {
                                            Bundle gotoArguments = new Bundle();
                                            gotoArguments.putBoolean("isForce", true);
                                            DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, gotoArguments);
                                        }
                                    });
                        }
                    }
                }
                // Dismisses whether or not the bind prompt was shown; the prompt belongs to
                // gContext, not to this fragment.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Replaces the order used by later requests; it has no effect on text already filled by
     * initView.
     */
    public void setPayParams(XXPayParams mPayParams) {
        this.mPayParams = mPayParams;
    }

    private XXPayCallback makePayCallback() {
        // Maps channel outcomes onto this dialog: web data opens under request code 123, and
        // order-info or SDK failures go to payFailDeal. Cancel logs an unfinished checkout,
        // dismisses and reports CODE_PAY_CANCEL. Success runs paySuccessDeal and then logs a
        // finished checkout, using the mPayParams still held after the dismissal.
        XXPayCallback xxPayCallback = new XXPayCallback() {

            @Override
            public void payWebGetDataCallback(Intent intent) {// 网页支付 获取数据的回调
                startActivityForResult(intent, 123);
            }


            @Override
            public void payGetOrderInfoFailCallback(String str) {// 获取服务端支付信息失败

                payFailDeal(str);
            }

            @Override
            @SuppressLint("NewApi")
            public void paySDKCanecl(String str) {// SDK 取消
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
            }

            @Override
            public void paySDKFail(String str) {// SDK 失败
                payFailDeal(str);
            }

            @Override
            public void paySDKSuccess(String str) {// SDK 成功
                paySuccessDeal(str);
                setCheckout(true);
            }


        };
        return xxPayCallback;
    }

    @Override
    public void onDisMiss() {
        // Reached through PayOptionCallback, which PayTipsDialog receives as this. It records
        // pay_dialog_cancel with the order id and reports the cancellation.
        dismissAllowingStateLoss();
        PointUtils.reportPoint("pay_dialog_cancel", mPayParams.getOrderID());
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
    }

    /**
     * Keeping the dialog open needs no action.
     */
    @Override
    public void onNotDismiss() {

    }

    public void setCheckout(boolean finish) {
        // Without an order there is nothing to report, so it only logs. Otherwise it stamps the
        // chosen channel on the order and sends the report with the finish flag.
        if (mPayParams == null) {
            LogUtil.e("mPayParams is null");
            return;
        }
        mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(mPayParams, finish);
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread convention. Prices are always
     * computed from the original price, so a new coupon replaces the previous one instead of
     * stacking. For example, price 30.0 with coupon 5.0 shows 25.0, "金额：25.0元" and "-5.0".
     */
    public void onEventMainThread(PayCouponEvent event) {
        if (event != null) {
            xinxin_tv_old_price.setVisibility(View.VISIBLE);
            xinxin_tv_price.setText("" + (mPayParams.getPrice() - event.getPrice()));
            tv_qr_price.setText(new StringBuilder().append("金额：").append(mPayParams.getPrice() - event.getPrice()).append("元").toString());
            tv_coupon_price.setText(new StringBuilder().append("-").append(event.getPrice()).toString());
            // Later order requests send this code as "cpc".
            couponCode = event.getCode();
        }
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(final PayResultEvent event) {
        LogUtil.i(new StringBuilder().append("onEventMainThread - PayResultEvent=").append(event.getPayCode()).toString());

        // Code 10 is taken as success without a server query. Any other code waits 300 ms, then
        // asks the server through getOrderResult(true).
        if(event.getPayCode() == 10) {
            XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            setCheckout(true);
            dismissAllowingStateLoss();
        } else {
            // new Handler() binds to the current thread's looper, which is the main thread for
            // this event handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOrderResult(true);
                }
            }, 300);
        }
    }


    private void showPayTipsDialog() {
        // Passes this as the PayOptionCallback and the order as an argument.
        // commitAllowingStateLoss avoids an exception if the activity state was already saved.
        DialogFragment dialogFragment = new PayTipsDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialogFragment.setArguments(bundle);
        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "PayTipsDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    private void showPayFailTipsDialog() {
        DialogFragment dialogFragment = new PayFailTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialogFragment.setArguments(bundle);
        // The fragment manager is null-checked because this runs from network callbacks, when the
        // fragment may already be detached.
        if (getFragmentManager() != null && !dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "PayFailTipsDialog");
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog width is the shorter screen side times a theme ratio: 0.80 by default, 0.9
        // for rural, female and mori, and 1.22 for qiji. The height wraps its content. For
        // example, a 1080 by 2340 screen in either orientation gives 1080 × 0.80 = 864 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            double widthRatio = 0.80;
            switch (XxBaseInfo.gXinxinLogo) {
                case "rural":
                case "female":
                case "mori":
                    widthRatio = 0.9;
                    break;
                case "qiji":
                    widthRatio = 1.22;
                    break;
                default:
                    break;
            }
            if (dm.widthPixels > dm.heightPixels) {  //横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else { //竖屏
                getDialog().getWindow().setLayout((int) (dm.widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and cancelling here stops events and poll ticks from touching views that
        // no longer exist.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss, used elsewhere in this class, does not pass through this
        // override; for those paths the flag is cleared in onDestroyView.
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for every result, whatever its request and result codes, and queries the order with
        // the loading dialog shown.
        getOrderResult(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled again because onDestroy can be reached with a timer still set.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
