/*
 * A popup menu shown beside the floating button, whose entries open the account, customer-service,
 * gift-bag, official-site, coupon and logout actions. initMenu inflates the layout, wires the
 * click listeners and uses the cached login config to decide whether the red dot, the web entry
 * and the coupon entry appear; the logout and coupon entries are also gated on
 * XxBaseInfo.gXinxinLogo. Each click runs its action, then dismisses the popup and sends a float
 * message with code 10024. Any dismissal also posts message 10025 with obj false to the handler
 * given to the constructor. The menu subscribes to EventBus so that a "redStatus" string, which
 * the gift entry itself posts, hides the red dot.
 */
package com.zennolio.gamesdk.floatView;

import static com.zennolio.gamesdk.utils.XxUtils.addRInfo;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.comic.dialog.GiftBagDialog_ecy;

public class MenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    public View mMenuView;
    public Context mContext;
    public RadioGroup mRGroup;
    public RadioButton mRbtnHomepage;
    public RadioButton mRbtnService;
    public RadioButton mRbtnGif;
    public RadioButton mRbtnWeb;
    public ImageButton mFloatView;
    public Handler mHandler;
    public ImageView ivRedDot;
    /**
     * Read once in initMenu and may be null; onClick guards the web entry against that.
     */
    public LoginConfigBean.DataBean loginConfigBean;
    /**
     * Bound only when the coupon switch and the "xinxin" logo both match; otherwise it stays null,
     * so the coupon branch in onClick can never match a clicked view.
     */
    public RadioButton mRbcoupon;
    /**
     * Bound only for the "mori" logo; otherwise null, so the logout branch is skipped for every
     * click.
     */
    public RadioButton mRblogout;//退出

    /**
     * The context must be an Activity, because onClick casts it to get the fragment manager.
     * btFloatView is the horizontal boundary used by onTouch.
     */
    public MenuRight(Context context, Handler handler, ImageButton btFloatView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = btFloatView;
        initMenu();
    }

    private void initMenu() {
        // Inflated with no parent, so the WRAP_CONTENT width and height set below decide the popup
        // size.
        mMenuView = LayoutInflater.from(mContext).inflate(addRInfo("layout", "xinxin_floatview_right_bg"), null, false);
        mRGroup = mMenuView.findViewById(addRInfo("id", "xinxin_rg_float_radiogroup_right"));
        mRbtnHomepage = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_account_right"));
        mRbtnService = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_service_right"));
        mRbtnGif = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_gif_right"));
        ivRedDot = mMenuView.findViewById(addRInfo("id", "xinxin_red_dot_right"));
        mRbtnWeb = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_web_right"));

        if("mori".equals(XxBaseInfo.gXinxinLogo)){
            mRblogout = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_logout_right"));
            mRblogout.setOnClickListener(this);
        }

        setContentView(mMenuView);

        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs after the size is set, so FloatView adjusts an already sized popup to sit over the
        // status bar.
        FloatView.getInstance().fitPopupWindowOverStatusBar(this, true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires for every dismissal, including the one at the end of onClick and the one
                // from onTouch, so the handler always learns that the menu closed.
                Message mess = mHandler.obtainMessage();
                mess.what = 10025;
                mess.obj = false;
                mHandler.sendMessage(mess);
            }
        });
        EventBus.getDefault().register(this);
        // The config is read only at construction, so a config change shows up only in a newly
        // built menu.
        loginConfigBean = DataUtil.getInstance().getLoginConfig();
        if (loginConfigBean != null) {
            if (loginConfigBean.getRed_tip() == 1) {//服务器记录的领取状态
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
            // The web entry needs both the switch set to 1 and a non-empty URL; a blank URL hides
            // it even when the switch is on.
            if (loginConfigBean.getSwitch_official() == 1 && !TextUtils.isEmpty(loginConfigBean.getOfficial_url())) {//官网是否开启
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }
            //优惠券开启关闭
            if (loginConfigBean.getCoupon_open() == 1 && "xinxin".equals(XxBaseInfo.gXinxinLogo)) {//优惠券是否开启
                mRbcoupon = mMenuView.findViewById(addRInfo("id", "xinxin_rbtn_float_coupon_right"));
                mRbcoupon.setVisibility(View.VISIBLE);
                mRbcoupon.setOnClickListener(this);//只有开启了才能设置点击事件
            }
        }else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }
        // Reported every time a menu is constructed.
        DataReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * Receives "" from onClick when no config is loaded. It reports 380 and then opens the web
     * activity with that URL and action "390".
     */
    private void startWeb(String official_url) {
        DataReportUtils.getDefault().onIntervalReport("380");
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url", official_url)
                .putExtra("action", "390"));
    }

    public View getView() {
        return mMenuView;
    }

    @Override
    public void onClick(View view) {
        // Branches compare identities against the bound buttons; unbound (null) buttons never
        // match.
        if (view == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // Logging out from the account dialog also closes this menu.
            new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    MenuRight.this.dismiss();
                }
            }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
        } else if (mRbtnService == view) {
            DataReportUtils.getDefault().onIntervalReport("530");
            new ContactCustomerServicesDialog().show(((Activity) mContext).getFragmentManager(),
                    "xxContactCustomerServicesDialog");
        } else if (mRbtnGif == view) {
            DataReportUtils.getDefault().onIntervalReport("400");
            // The "ecy" logo gets the skinned gift dialog under the same fragment tag; every other
            // logo gets the default one.
            if ("ecy".equals(XxBaseInfo.gXinxinLogo)) {
                new GiftBagDialog_ecy().show(((Activity) mContext).getFragmentManager(),
                        "xxGiftBagDialog");
            } else {
                new GiftBagDialog().show(((Activity) mContext).getFragmentManager(),
                        "xxGiftBagDialog");
            }
            // The red dot is cleared in three places: this popup, the floating button, and any
            // other subscriber through the "redStatus" event.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == view) {
            startWeb(null == loginConfigBean ? "" : loginConfigBean.getOfficial_url());
        } else if (mRblogout == view) {
            DataReportUtils.getDefault().onIntervalReport("370");
            // The first branch logs out through the server call and reports the result
            // asynchronously; the second delegates to the plugin user logout.
            if (XxConnectSDK.getInstance().isXinxin()){
                ServicesUtil.unLogin((Activity) mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String mess) {
                        ToastUtils.toastShow(mContext,mess);
                    }

                    @Override
                    public void onNext() {
                        // On success, logout is reported to the game and auto-login is turned off
                        // for the next launch.
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        //退出，下次打开不自动登录
                        SPUtils.put(mContext, "isautologin", false);
                        MenuRight.this.dismiss();
                    }
                });
            }else{
                XinxinUser.getInstance().logout();
            }
        }else if (mRbcoupon==view){
            DialogFragment xxCouponDialog = new CouponDialog();
            if (!xxCouponDialog.isAdded () && !xxCouponDialog.isVisible() && !xxCouponDialog.isRemoving() && xxCouponDialog.getTag() == null) {
                FragmentTransaction transaction = ((Activity)mContext).getFragmentManager().beginTransaction();
                transaction.add(xxCouponDialog, "xxCouponDialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
            }
        }
        // Reached after every branch, including clicks on no known entry, so the popup always
        // closes before an async logout callback returns.
        this.dismiss();
        FloatViewOntouch.getInstance().sendFloatMessage(false, 10024);
    }

    /**
     * The "redStatus" event is delivered on the main thread, which lets the handler touch the view
     * directly.
     */
    public void onEventMainThread(String event) {
        if (null != event && event.equals("redStatus")) {
            if (ivRedDot != null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the radio group whose x is beyond the floating button's left edge close the
        // menu. Returning false still lets the buttons receive the touch.
        if (event.getX() > mFloatView.getLeft()) {
            this.dismiss();
        }
        return false;
    }

}
