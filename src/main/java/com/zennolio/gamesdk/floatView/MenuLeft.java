/*
 * Builds and runs a popup menu tied to a floating ImageButton, from a layout and view ids looked
 * up by name through XxUtils.addRInfo. The constructor inflates the menu, wires click and touch
 * listeners and registers with EventBus. It then sets the visibility of the red dot, website and
 * coupon entries from the stored login config. A click on an entry reports an event code and opens
 * the matching dialog, web page or logout flow. It then closes the popup and sends message 10024
 * through the shared FloatViewOntouch, and every dismissal sends message 10025 with false to the
 * handler.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.zennolio.gamesdk.dialog.CouponDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.comic.dialog.GiftBagDialog_ecy;

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    public Handler mHandler;
    /**
     * Must be an Activity, because the click branches cast it to reach the fragment manager and
     * the logout call.
     */
    public Context mContext;

    public RadioGroup   mRGroup;
    // 主页
    public RadioButton mRbtnHomepage;
    // 联系客服
    public RadioButton mRbtnService;
    // 礼包
    public RadioButton mRbtnGif;
    // 官网
    public RadioButton mRbtnWeb;
    /**
     * Set only when gXinxinLogo is "mori". Otherwise it stays null, so its click branch never
     * matches.
     */
    public RadioButton mRblogout;
    /**
     * Set only when coupon_open is 1 and gXinxinLogo is "xinxin". Otherwise it stays null.
     */
    public RadioButton mRbcoupon;
    public View mMenuView;
    public ImageButton mFloatView;

    /**
     * Read once in initMenu. When it is null, both the red dot and the website entry stay hidden.
     */
    public LoginConfigBean.DataBean loginConfigBean;
    public ImageView ivRedDot;

    /**
     * The handler receives the dismiss message. The ImageButton's left edge is the threshold that
     * onTouch tests against.
     */
    public MenuLeft(Context ctx, Handler hdler, ImageButton view) {
        mContext = ctx;
        mHandler = hdler;
        mFloatView = view;
        initMenu();
    }

    private void initMenu() {
        mMenuView = LayoutInflater.from(mContext)
                .inflate(XxUtils.addRInfo("layout", "xinxin_floatview_left_bg"), null, false);

        mRGroup = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));
        mRbtnHomepage = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_left"));
        mRbtnService = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_left"));
        mRbtnGif = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_left"));
        ivRedDot = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_left"));
        mRbtnWeb = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_left"));
        if ("mori".equals(XxBaseInfo.gXinxinLogo)) {
            mRblogout = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_logout_left"));
            mRblogout.setOnClickListener(this);
        }

        setContentView(mMenuView);
        // A single listener on the radio group, not one per button, handles touches the group
        // receives.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        FloatView.getInstance().fitPopupWindowOverStatusBar(this, true);

        // Every dismissal, whether from onClick, onTouch or the account dialog's logout, sends
        // message 10025 with false.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Message msg1 = mHandler.obtainMessage();
                msg1.what = 10025;
                msg1.obj = false;
                mHandler.sendMessage(msg1);
            }
        });

        // Registration lets onEventMainThread receive the "redStatus" string posted by a gift
        // click.
        EventBus.getDefault().register(this);

        loginConfigBean = DataUtil.getInstance().getLoginConfig();
        if (loginConfigBean != null) {
            // The red dot shows only when red_tip is 1. The website entry shows only when
            // switch_official is 1 and official_url is non-empty.
            if (loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
            if (loginConfigBean.getSwitch_official() == 1
                    && !TextUtils.isEmpty(loginConfigBean.getOfficial_url())) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }
            if (loginConfigBean.getCoupon_open() == 1 && "xinxin".equals(XxBaseInfo.gXinxinLogo)) {
                mRbcoupon = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_coupon_left"));
                mRbcoupon.setVisibility(View.VISIBLE);
                mRbcoupon.setOnClickListener(this);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }

        // Interval report "160" is sent each time a menu is built.
        DataReportUtils.getDefault().onIntervalReport("160");//浮窗个人中心icon展示上报
    }

    /**
     * The clicked view is matched by identity against the stored buttons. After any branch the
     * popup is dismissed and message 10024 with false is sent, so even a logout still waiting on
     * its callback closes the menu at once.
     */
    public void onClick(View clickView) {
        if (clickView == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");//点击悬浮按钮后，点击个人中心上报
            AccountDialog mAccountDialog = new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    dismiss();
                }
            });

            // The cast throws ClassCastException if the menu was built with a Context that is not
            // an Activity.
            mAccountDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");

        } else if (mRbtnService == clickView) {
            DataReportUtils.getDefault().onIntervalReport("530");//点击悬浮按钮后，点击客服服务上报
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity)mContext).getFragmentManager(),"xxContactCustomerServicesDialog");
        } else if (mRbtnGif == clickView) {//礼包
            DataReportUtils.getDefault().onIntervalReport("400");//点击悬浮按钮后，点击礼包上报
            // The "ecy" logo gets its own gift dialog class under the same fragment tag.
            if ("ecy".equals(XxBaseInfo.gXinxinLogo)){
                GiftBagDialog_ecy mGiftBagDialog_ecy = new GiftBagDialog_ecy();
                mGiftBagDialog_ecy.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }else {
                GiftBagDialog mGiftBagDialog = new GiftBagDialog();
                mGiftBagDialog.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }

            // The dot is hidden here and on the FloatView. The posted "redStatus" event also hides
            // it in every registered menu, this one included.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == clickView) {//官网
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        } else if (mRblogout == clickView) {
            DataReportUtils.getDefault().onIntervalReport("370");
            // When isXinxin() is true, unLogin runs. On success it reports CODE_LOGOUT_SUCCESS,
            // stores isautologin as false and dismisses; on error it toasts the message.
            if (XxConnectSDK.getInstance().isXinxin()) {
                ServicesUtil.unLogin((Activity) mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });


            } else {//三方登录的直接调用三方的注销接口
                XinxinUser.getInstance().logout();
            }
        } else if (mRbcoupon == clickView) {
            // A new dialog is added through a transaction. commitAllowingStateLoss lets the add go
            // through even after the activity has saved its state.
            CouponDialog couponDialog = new CouponDialog();
            if (!(couponDialog.isAdded() || couponDialog.isVisible()
                    || couponDialog.isRemoving())
                    && couponDialog.getTag() == null) {
                FragmentTransaction transaction = ((Activity) mContext).getFragmentManager().beginTransaction();
                transaction.add(couponDialog, "xxCouponDialog");
                transaction.commitAllowingStateLoss();
            }
        }
        dismiss();
        FloatViewOntouch.getInstance().sendFloatMessage(false, 10024);
    }

    /**
     * Reports "380", then opens XxCommonWebActivity with the URL and action "390" as extras. The
     * URL is empty when no config was loaded.
     */
    private void startWeb(String url) {
        DataReportUtils.getDefault().onIntervalReport("380");//浮窗官网按钮点击上报
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", url).putExtra("action", "390"));
    }


    /**
     * EventBus delivers String events here on the main thread, and only "redStatus" hides the dot.
     */
    public void onEventMainThread(String event) {
        if (event != null && event.equals("redStatus")) {
            if (ivRedDot != null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // x is relative to the radio group and is compared with the ImageButton's left edge. A
        // touch past that value closes the popup, and returning false leaves the event to the
        // group.
        float x = event.getX();
        if (x > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }
}
