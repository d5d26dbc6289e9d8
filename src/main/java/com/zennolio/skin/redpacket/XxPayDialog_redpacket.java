/*
 * Shows a payment dialog for one order and carries it from channel choice to a reported result.
 * initView fills price, server and role text from XXPayParams and applies any discount; a coupon
 * applied later changes the shown price. The two pay buttons lead to a web pay page, the Alipay
 * SDK, or a QR code when the matching app is missing. Payment is confirmed in getOrderResult,
 * which runs after the web page returns, on a PayResultEvent, and on each QR poll tick.
 * mPayParams, ALIPAY_CODE, payChannel, couponCode and the QR flags are shared by these
 * asynchronous callbacks. Outcomes go both to XXSDK.onResult (10 pay success, 11 pay fail, 33 pay
 * cancel) and to setCheckout.
 */
package com.zennolio.skin.redpacket;

import android.app.Activity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.PayFailTipsDialog;
import com.zennolio.gamesdk.dialog.PayTipsDialog;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.Constants;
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
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

/**
 * 支付对话框
 */
public class XxPayDialog_redpacket extends BaseDialogFragment implements View.OnClickListener,PayOptionCallback {
    public ImageView xinxin_iv_close_dia;
    public Button xinxin_ll_wxpay;
    public Button xinxin_ll_zfbpay;
    public LinearLayout llPaySel;
    public TextView xinxin_tv_service_name;
    public TextView xinxin_tv_game_name;
    public TextView xinxin_tv_price;
    public TextView xinxin_tv_old_price;
    public TextView tv_coupon_price;
    public TextView xinxin_tv_game_hint;
    /**
     * Defaults to "1" and is replaced from the "payPlatform" argument in initView. "2" hides the
     * zfb button, "3" hides the wx button, and "4" refuses the qr_ym fallback in getQrCodePay.
     */
    public String payPlatform = "1";
    /**
     * The order being paid. It is set from arguments, setPayParams or XxConnectSDK, and several
     * methods fetch it again from XxConnectSDK while it is still null.
     */
    public XXPayParams mPayParams;
    /**
     * Holds the last code from a PayResultEvent, or -1 when none arrived. At 10, setCheckout(true)
     * has already run, so getOrderResult and payFailDeal do not report again. It is reset to -1
     * after a successful query.
     */
    public int ALIPAY_CODE = -1;
    /**
     * orderPrice and orderId are copies taken in initView; webWxPay uses them only when mPayParams
     * cannot be fetched again.
     */
    public float orderPrice;
    public String orderId;
    public SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;
    public ImageView xinxin_iv_pay_notify;
    public LinearLayout xinxin_ll_notify;
    public TextView xinxin_tv_notify_paomadeng;
    public AnimationDrawable mFrameAnim;
    public TextView xinxin_tv_price_discount;
    public ImageView ivQr;
    /**
     * QR polling timer created by startPoll; onDestroyView and onDestroy cancel and clear it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set true when a QR code is requested and false if that request fails. While it is true and
     * isPollEnd is false, query errors are ignored so the next poll tick can retry.
     */
    public boolean isQrPay;
    public boolean isPollEnd;
    /**
     * Set to "wx" or "zfb" by onClick, and copied into mPayParams by setCheckout before each
     * report.
     */
    public String payChannel = "";
    /**
     * Intent extra key under which the pay page URL is handed to XxWebReActivity.
     */
    public final String PAY_URL = "pay_url";
    public LinearLayout ll_coupon_redpacket;
    /**
     * Empty until a PayCouponEvent supplies a code; it is sent as cpc with every pay and QR
     * request.
     */
    public String couponCode = "";

    public TextView tvQrText;

    /**
     * Opens PayTipsDialog with this dialog as its PayOptionCallback and the order under
     * "payParams". The back key and the close icon both come here instead of closing directly.
     * Nothing is shown when there is no FragmentManager.
     */
    private void showPayTipsDialog() {
        PayTipsDialog paytipsdialog = new PayTipsDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        paytipsdialog.setArguments(bundle);
        if (getFragmentManager() != null)
            paytipsdialog.show(getFragmentManager(), "PayTipsDialog");
    }


    /**
     * Adds a new PayFailTipsDialog carrying the order. commitAllowingStateLoss lets the
     * transaction run even after the host's state was saved, as can happen when a network callback
     * returns late.
     */
    private void showPayFailTipsDialog() {
        PayFailTipsDialog mPayFailTipsDialog = new PayFailTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        mPayFailTipsDialog.setArguments(bundle);
        if (getFragmentManager()!=null&&!mPayFailTipsDialog.isAdded() && !mPayFailTipsDialog.isVisible()&& !mPayFailTipsDialog.isRemoving() && mPayFailTipsDialog.getTag() == null){
            getFragmentManager().beginTransaction().add(mPayFailTipsDialog,"PayFailTipsDialog").commitAllowingStateLoss();
        }

    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_pay_dialog";
    }


    private void initData() {
        mPayParams = XxConnectSDK.getInstance().getPayParams();
    }


    @Override
    public void initView(View view) {
        // Resets the shared ISPAYCALLBACK flag each time the dialog's view is built.
        Constants.ISPAYCALLBACK = false;
        // Back on key-down opens the confirmation dialog and consumes the event, so the dialog is
        // not cancelled directly. MENU is swallowed; every other key passes through.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });

        // Arguments override values given earlier through setPayParams or setPayPlatform. A Bundle
        // without "payPlatform" yields null, and then neither button is hidden.
        Bundle args = getArguments();
        if (args != null) {
            payPlatform = args.getString("payPlatform");
            mPayParams = (XXPayParams) args.getSerializable("payParams");
        }

        // Paired with unregister in onDestroyView; the two onEventMainThread methods below receive
        // their events on the main thread.
        EventBus.getDefault().register(this);

        getDialog().setCanceledOnTouchOutside(false);
        xinxin_ll_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        //默认要隐藏
        xinxin_ll_notify.setVisibility(View.INVISIBLE);
        xinxin_tv_notify_paomadeng = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        xinxin_iv_pay_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // Frame animation for the notice icon; it is started only when the notice request returns
        // items.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        // Both requests run asynchronously. Their callbacks later update the notice bar and the
        // coupon row found in this method.
        setNotifyPaomadeng();
        getConfig();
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
        xinxin_tv_old_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
        // Anti-aliasing plus the strike-through flag draw the full price crossed out.
        xinxin_tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
        xinxin_tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_coupon_price = view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
        ll_coupon_redpacket = view.findViewById(XxUtils.addRInfo("id", "ll_coupon_redpacket"));
        ll_coupon_redpacket.setOnClickListener(this);
        if ("2".equals(payPlatform)) {
            xinxin_ll_zfbpay.setVisibility(View.GONE);
        }
        if ("3".equals(payPlatform)) {
            xinxin_ll_wxpay.setVisibility(View.GONE);
        }
        // Without params the text views keep their layout defaults, and orderPrice stays 0.
        if (mPayParams != null) {
            orderPrice = mPayParams.getPrice();
            orderId = mPayParams.getOrderID();
            // Old and current price start equal; the PayCouponEvent handler later shows the old
            // price and rewrites the current one.
            xinxin_tv_price.setText("" + mPayParams.getPrice());
            xinxin_tv_old_price.setText("" + mPayParams.getPrice());
            xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }

        xinxin_tv_price_discount = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        llPaySel = view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
        tvQrText = view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // When the order carries a discount flagged 1, the label is shown and the current price is
        // replaced by the server's after-discount string. The old-price view still holds the full
        // price.
        if (xinxin_tv_price_discount != null && mPayParams != null) {
            DisCount discount = mPayParams.getDiscount();
            if (discount != null && discount.getHas_discount() == 1) {
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(discount.getDiscount_label());
                xinxin_tv_price.setText(discount.getAfter_discount_money());
            } else {
                xinxin_tv_price_discount.setVisibility(View.GONE);
            }
        }
        //埋点
        PointUtils.reportPoint("payDialog_show",mPayParams != null ? mPayParams.getOrderID() : "");
    }

    /**
     * 加载跑马灯通知
     */
    private void setNotifyPaomadeng() {
        // Sends the user id and token as uname and phpsessid, each empty when there is no user.
        // Any exception while building the request is only logged.
        try {
            String uid = "";
            if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUserID() + "")) {
                uid = XXSDK.getInstance().getUser().getUserID() + "";
            }
            String token = "";
            if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                token = XXSDK.getInstance().getUser().getToken();
            }
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("pmd").addParams("uname", uid).addParams("phpsessid", token)
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                public void onError(int code, String errorMsg) {
                    Log.e("xinxin", "setNotifyPaomadeng onError： " + errorMsg);
                }

                @Override
                public void onNext(NoticeBean bean) {
                    // Only the first notice's title is shown, with the icon animating and the text
                    // taking focus. An empty list hides the bar but keeps its space, because it is
                    // set INVISIBLE rather than GONE.
                    if (bean.getData().size() > 0) {
                        xinxin_iv_pay_notify.setBackground(mFrameAnim);
                        mFrameAnim.start();
                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(bean.getData().get(0).getTitle());
                        xinxin_tv_notify_paomadeng.setFocusable(true);
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        xinxin_tv_notify_paomadeng.requestFocus();
                    } else {
                        xinxin_ll_notify.setVisibility(View.INVISIBLE);
                    }
                }

            });


        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs when XxWebReActivity, started with request code 123, returns. Neither code is checked,
     * so every return triggers an order query under a loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xinxin", "onActivityResult resultCode ==" + resultCode + "data =" + data);
        getOrderResult(true);
    }


    /**
     * Starts the web pay page for the wx channel. If the order cannot be fetched again, price and
     * order id fall back to the copies saved in initView.
     */
    private void webWxPay() {
        float price;
        String oi;
        if (mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        if (mPayParams != null) {
            price = mPayParams.getPrice();
        } else {
            price = orderPrice;
        }
        if (mPayParams != null) {
            oi = mPayParams.getOrderID();
        } else {
            oi = orderId;
        }

        // sign is the MD5 of the app key followed by this seconds value, which is also sent as
        // time, so both must come from one reading. For example, 5999 ms becomes time 5.
        long time = System.currentTimeMillis() / 1000;
        // Sends price (oiM), user id and name (empty without a user), order id (oi) and coupon
        // code (cpc), under the request's own progress dialog.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", price + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + ""))
                .addParams("urN", XXSDK.getInstance().getUser() != null ?
                        XXSDK.getInstance().getUser().getUsername() + ""
                        : "")
                .addParams("oi", oi)
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    // A failed page request goes through payFailDeal and is reported as a
                    // start_wx_error point.
                    @Override
                    public void onError(int code, String errorMsg) {
                        payFailDeal(errorMsg);
                        Log.i("xinxin", "WebPlayJavaBean onError:" + errorMsg);
                        PointUtils.reportPoint("start_wx_error",errorMsg);
                    }

                    @Override
                    public void onNext(WebPayUrlBean bean) {
                        // Success carries the page URL in data. The page opens under request code
                        // 123, and onActivityResult queries the order when it returns.
                        Intent mIntent = new Intent(getActivity(), XxWebReActivity.class);
                        mIntent.putExtra("bg", "wei");
                        mIntent.putExtra(PAY_URL, bean.getData());
                        startActivityForResult(mIntent, 123);
                        //打点
                        PointUtils.reportPoint("start_wx_success","");
                    }
                });
    }

    /**
     * Shared failure path. It closes any loading dialog and reports failure unless ALIPAY_CODE is
     * 33 or 10. It then toasts the message, shows the fail tips, gives the game code 11, and
     * closes without waiting for saved state.
     */
    private void payFailDeal(String errorMsg) {
       XxLoadingDialog.cancelDialogForLoading();;
        // At 10 the success report was already sent by the PayResultEvent handler, so no failure
        // report follows it.
        if(ALIPAY_CODE != 33 && ALIPAY_CODE != 10){
            setCheckout(false);
        }
        if (mContext !=null ){
            ToastUtils.toastShow(mContext,errorMsg);
        }
        showPayFailTipsDialog();
        //回调
        XXSDK.getInstance().onResult(11, "pay fail");
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Every click marks the dialog as showing. The close icon and the wx button are tested
        // separately, while the coupon row is reached only when the view is not the zfb button.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == xinxin_iv_close_dia) {
            showPayTipsDialog();
        }

        if (v == xinxin_ll_wxpay) {
            payChannel="wx";
            weChatPay();
        }

        if (v == xinxin_ll_zfbpay) {
            payChannel="zfb";
            ControlAllPay mControlAllPay = new ControlAllPay(getActivity());
            alipay(mControlAllPay);
        } else if (v == ll_coupon_redpacket) {
            // Opens the coupon page at the mixed SDK URL with the COUPON method.
            XxWebActivity_redpacket.startAct(mContext,XxBaseInfo.MIXED_SDK_URL, MethodConstant.COUPON);
        }
    }


    /**
     * 查询订单支付结果
     */
    private void getOrderResult(boolean showLoading) {
        // The QR poll passes false, so no loading dialog appears on every tick. Without an order
        // or order id the method returns before sending anything.
        if(mContext!= null && showLoading) {
            XxLoadingDialog.showDialogForLoading(mContext,"支付结果查询中",true);
        }
        if(mPayParams == null){
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        if(mPayParams == null || mPayParams.getOrderID() == null){
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addParams("op", "Payquery")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("time", "" + time)
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("oi", mPayParams.getOrderID())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // During an active QR poll an error is ignored so the next tick asks
                        // again. After the poll ends, or outside QR pay, the error ends in
                        // payFailDeal.
                        if(isPollEnd || !isQrPay) {
                            payFailDeal(errorMsg);
                            PointUtils.reportPoint("Payquery_failed","");
                        }
                    }

                    @Override
                    public void onNext(CommenHttpResult bean) {
                        // Any onNext is treated as paid: the loading dialog closes, the server
                        // message is toasted and the game gets code 10.
                        XxLoadingDialog.cancelDialogForLoading();
                        if(mContext!= null) {
                            ToastUtils.toastShow(mContext,bean.getMsg());
                        }

                        XXSDK.getInstance().onResult(10, "pay success");

                        // Skipped when ALIPAY_CODE is 10, because the event handler already sent
                        // the success report; the code is then reset for the next attempt.
                        if (ALIPAY_CODE != 10) {
                            setCheckout(true);
                        }
                        ALIPAY_CODE = -1;
                        // bps 1 prompts a user whose bindPhone is not 1. The right button opens
                        // phone binding with isForce true, and the left does nothing. The prompt
                        // uses the global context and activity, not this dialog.
                        if (bean.getBps() == 1) {
                            if (XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getBindPhone() != 1) {
                                DialogManager.getDefault().showCommonDialog((Activity) XxBaseInfo.gContext, "温馨提示", XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        Bundle bd = new Bundle();
                                        bd.putBoolean("isForce", true);
                                        DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, bd);
                                    }
                                });
                            }
                        }
                        // Closing clears XXPAYDIALOGSHOWING in dismiss, and onDestroyView stops
                        // any QR poll still running.
                        dismiss();
                    }
                });
    }

    /**
     * Without the app with package com.eg.android.AlipayGphone, this switches to a qr_ym QR code.
     * Otherwise it fetches a w_ym page URL and opens it like webWxPay, with bg set to alipay.
     */
    private void webAlipay() {
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }

        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_ym")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + ""))
                .addParams("urN", XXSDK.getInstance().getUser() != null ?
                        XXSDK.getInstance().getUser().getUsername() + ""
                        : "")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.i("xinxin", "WebPlayJavaBean onError");
                        payFailDeal(errorMsg);
                    }

                    @Override
                    public void onNext(WebPayUrlBean bean) {
                        Log.i("xinxin", "WebPlayJavaBean");
                        Intent mIntent = new Intent(getActivity(), XxWebReActivity.class);
                        mIntent.putExtra("bg", "alipay");
                        mIntent.putExtra(PAY_URL, bean.getData());
                        startActivityForResult(mIntent, 123);
                    }
                });
    }

    /**
     * A second tap within 2000 ms is ignored. When isXinXin is false it goes straight to
     * webAlipay, which does its own install check. Otherwise, with the app installed, it asks
     * ali_switch which method to use.
     */
    private void alipay(ControlAllPay mControlAllPay) {
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }

        if(mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        //埋点
        PointUtils.reportPoint("payDialog_click_zfb",mPayParams.getOrderID());
        if(!XxConnectSDK.getInstance().isXinXin()) {
            webAlipay();
        } else {
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                getQrCodePay("qr_ym");
                return;
            }

            XxHttpUtils.getInstance()
                    .post()
                    .url(BaseService.getInstance().P_CHANGE())
                    .addDo("ali_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json",1+"")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        public void onError(int code, String errorMsg) {
                            payFailDeal(errorMsg);
                            PointUtils.reportPoint("ali_switch_error", errorMsg);
                        }

                        @Override
                        public void onNext(PayType bean) {
                            Log.i("xinxin",  "支付宝支付方式：" + bean.getPay_do());
                            // pay_do alipay_aop uses the SDK and ali_wap uses the web page; any
                            // other value leaves the dialog as it is.
                            if (bean.getPay_do().equals("alipay_aop")) {
                                aliSdkPay();
                            } else if (bean.getPay_do().equals("ali_wap")) {
                                webAlipay();
                            }
                        }
                    });
        }
    }

    /**
     * 支付宝sdk支付
     */
    private void aliSdkPay() {
        // Requests SDK order data for the same price, order and coupon. It then closes the loading
        // dialog and hands data and order id to ControlAllPay.alipay.
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + ""))
                .addParams("urN", XXSDK.getInstance().getUser() != null ?
                        XXSDK.getInstance().getUser().getUsername() + ""
                        : "")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    public void onError(int code, String errorMsg) {
                        payFailDeal(errorMsg);
                        try {
                            PointUtils.reportPoint("alipay_aop_error",mPayParams.getOrderID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNext(AliPayParams bean) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay mControlAllPay = new ControlAllPay(getActivity());
                        mControlAllPay.alipay(bean.getData(), mPayParams.getOrderID());
                    }
                });
    }

    /**
     * Requests a QR payload for op qr_htm or qr_ym. With payPlatform "4", qr_ym is refused with a
     * toast, so that platform can pay this way only with the app installed.
     */
    private void  getQrCodePay(String op) {
        if("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so that errors from the later poll are tolerated; the onError
        // below clears it again.
        isQrPay = true;
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice()+ "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + ""))
                .addParams("urN", XXSDK.getInstance().getUser() != null ?
                        XXSDK.getInstance().getUser().getUsername()
                        : "")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    public void onError(int code, String errorMsg) {
                        isQrPay = false;
                        ToastUtils.toastShow(getActivity(), errorMsg);
                    }

                    @Override
                    public void onNext(WebPayUrlBean bean) {
                        //二维码
                        if(TextUtils.isEmpty(bean.getData())) {
                            // An empty payload stops here: no QR code and no polling, and the pay
                            // buttons stay visible for another try.
                            PointUtils.reportPoint("qrcode_error","");
                            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                            return;
                        }
                        // qr_htm is the fallback used by weChatPay, so it gets the WeChat prompt;
                        // every other op gets the Alipay prompt.
                        if (op.equals("qr_htm")) {
                            tvQrText.setText("使用微信扫一扫，快速支付");
                        } else {
                            tvQrText.setText("使用支付宝扫一扫，快速支付");
                        }
                        tvQrText.setVisibility(View.VISIBLE);
                        ivQr.setVisibility(View.VISIBLE);
                        // Pay buttons and coupon row are hidden, so once a QR code is shown the
                        // channel and coupon cannot change in this dialog.
                        llPaySel.setVisibility(View.GONE);
                        ll_coupon_redpacket.setVisibility(View.GONE);
                        // The payload is drawn as a 300-pixel QR image. isPollEnd is reset and
                        // polling starts only when a bitmap is produced.
                        Bitmap bitmap = QrUtils.createQRImage(bean.getData(), 300);
                        if(bitmap != null) {
                            //二维码生成成功
                            PointUtils.reportPoint("qrcode_success","");
                            ivQr.setImageBitmap(bitmap);
                            isPollEnd = false;
                            startPoll();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if( getDialog() != null && getDialog().getWindow() !=  null){
            if(dm.widthPixels > dm.heightPixels){
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDisMiss() {
        PointUtils.reportPoint("pay_dialog_cancel",mPayParams != null ? mPayParams.getOrderID() : "");
        XXSDK.getInstance().onResult(33, "pay cancel");
        dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onNotDismiss() {

    }


    /**
     * The click point is reported before the 2000 ms double-tap guard, so ignored taps are still
     * counted. Without the app with package com.tencent.mm, a qr_htm QR code replaces the web
     * page.
     */
    private void weChatPay() {
        //埋点
        PointUtils.reportPoint("payDialog_click_wx",mPayParams != null ? mPayParams.getOrderID() : "");
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            getQrCodePay("qr_htm");
            return;
        }

        webWxPay();
    }


    /**
     * Sends the session user name, or an empty string, to loginInitConfig. An error leaves the
     * coupon row with its layout visibility.
     */
    private void getConfig() {
        XxHttpUtils.getInstance().postBASE_URL().
                addDo("loginInitConfig").
                addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "")
                .build()
                .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onNext(LoginConfigBean bean) {
                        //优惠券开关
                        if (bean.getData().getCoupon_open() == 1) {
                            ll_coupon_redpacket.setVisibility(View.VISIBLE);
                        } else {
                            ll_coupon_redpacket.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.XXPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 上报支付结果
     */
    public void setCheckout(boolean isSuccess) {
        // Called after a PayResultEvent with code 10, after a successful query, and from
        // payFailDeal. Each call writes payChannel into the shared XXPayParams before the report.
        Log.i("xinxin", "setCheckout is " + isSuccess);
        if(mPayParams == null) {
            Log.e("xinxin", "mPayParams is null");
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        //设置支付方式
        mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(mPayParams, isSuccess);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 支付结果回调，延迟后查询订单结果
     *
     * @param event PayResultEvent
     */
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        // Remembered so that later steps can skip a duplicate success report (10) or the failure
        // report (10 or 33).
        ALIPAY_CODE = event.getPayCode();
        // Code 10 reports success at once; getOrderResult then skips its own report because
        // ALIPAY_CODE is still 10.
        if (event.getPayCode() == 10) {
            setCheckout(true);
        }


        // Waits 300 ms on a Handler bound to the main thread, then queries the order under a
        // loading dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getOrderResult(true);
            }
        }, 300);
    }

    /**
     * initView replaces this value when the arguments carry payParams.
     */
    public void setPayParams(XXPayParams payParams) {
        this.mPayParams = payParams;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    /**
     * Updates the display only and ignores a null event. A price of 30 with a coupon of 5 shows
     * 25, the old price appears, and the coupon text shows -5. Requests still send the full price
     * as oiM, with the coupon code as cpc.
     */
    public void onEventMainThread(PayCouponEvent couponEvent) {
        if (couponEvent != null) {
            //原来的
            xinxin_tv_old_price.setVisibility(View.VISIBLE);
            //设置最新的
            xinxin_tv_price.setText((mPayParams.getPrice() - couponEvent.getPrice()) + "");

            //设置优惠券的金额
            tv_coupon_price.setText("-" + couponEvent.getPrice());

            //支付请求使用
            couponCode = couponEvent.getCode();
        }
    }


    /**
     * Queries the order every 5 s for 120 s without a loading dialog, about 24 queries. onFinish
     * sets isPollEnd before one last query, so an error there ends in payFailDeal.
     */
    private void startPoll() {
        countDownTimer = new CountDownTimer(120000, 5000) {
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
}
