/*
 * Builds the popup menu that opens from the floating button. It offers account, customer service,
 * gift bag and official site entries, plus logout, coupon and red packet entries when the skin and
 * configuration allow them. The constructor stores the context, handler, anchor button and side,
 * and initMenu then inflates the matching layout, wires listeners, registers with EventBus and
 * applies the login config. Any menu tap opens its dialog or page, reports an event code, then
 * dismisses the menu and sends message 10024. Every dismissal posts 10025 with false to the
 * handler, and the "redStatus" EventBus string keeps the red dot in step with the gift bag.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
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
import com.zennolio.skin.redpacket.bean.UserData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class FloatMenu extends PopupWindow implements View.OnClickListener ,View.OnTouchListener{
    public View mMenuView;
    public static int LEFT = 0;
    public static int RIGHT = 1;
    /**
     * Side the menu opens on; it picks between the left and right layouts in initMenu.
     */
    public int leftOrRight = LEFT;
    /**
     * Cast to Activity for dialogs, logout and fragment transactions, so the menu needs an
     * Activity context.
     */
    public Context mContext;
    /**
     * Floating button the menu belongs to; onTouch compares touches against its left position.
     */
    public ImageButton mFloatView;
    public RadioGroup mRGroup;
    public RadioButton mRbtnHomepage;
    public RadioButton mRbtnService;
    public RadioButton mRbtnWeb;
    public RadioButton mRbredpacket;
    // 退出登录（mori）
    public RadioButton mRblogout;
    /**
     * Receives what 10025 with obj false on every dismissal of the menu.
     */
    public Handler mHandler;
    public RadioButton mRbcoupon;
    /**
     * Login config read once in initMenu. It may be null, in which case the red dot and official
     * site entry are hidden and the site URL is empty.
     */
    public LoginConfigBean.DataBean loginConfigBean;
    /**
     * 红点
     */
    public ImageView ivRedDot;
    /**
     * 礼包
     */
    public RadioButton mRbtnGif;

    private void initMenu() {
        // The layout is chosen by side and resolved by name through XxUtils.addRInfo.
        mMenuView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", leftOrRight == LEFT ? "xinxin_floatview_left_bg" : "xinxin_floatview_right_bg"), null,
                false);
        mRGroup = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup"));
        mRbtnHomepage = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account"));
        mRbtnService = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service"));
        //礼包
        mRbtnGif = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif"));
        //红点
        ivRedDot = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot"));
        //官网
        mRbtnWeb = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web"));
        // The logout entry is looked up and wired only for the "mori" logo. For other logos
        // mRblogout stays null and its branch in onClick is never reached.
        if ("mori".equals(XxBaseInfo.gXinxinLogo)){
            mRblogout = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_logout"));
            mRblogout.setOnClickListener(this);
            mRblogout.setVisibility(View.VISIBLE); // the shared menu layout hides it for the other skins
        }
        setContentView(mMenuView);
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        FloatView.getInstance().fitPopupWindowOverStatusBar(this, true);
        // Fires for dismissals from menu taps, from onTouch and from the account and logout
        // callbacks alike.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Message msg = mHandler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });
        // Registers this menu for the String events handled by onEventMainThread.
        EventBus.getDefault().register(this);

        loginConfigBean = DataUtil.getInstance().getLoginConfig();
        if (loginConfigBean != null) {
            // A red_tip of 1 shows the red dot; any other value hides it.
            if (loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
            // The official site entry needs both switch_official equal to 1 and a non-empty
            // official_url.
            if (loginConfigBean.getSwitch_official() == 1 && !TextUtils.isEmpty(loginConfigBean.getOfficial_url())) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }
            // The coupon entry is looked up and wired only when coupon_open is 1 and the logo is
            // "xinxin". Otherwise mRbcoupon stays null and its onClick branch is not reached.
            if (loginConfigBean.getCoupon_open() == 1 && "xinxin".equals(XxBaseInfo.gXinxinLogo)){
                mRbcoupon = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_coupon"));
                mRbcoupon.setVisibility(View.VISIBLE);
                mRbcoupon.setOnClickListener(this);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }

        initRedpacket();

        // Reports event code 160 each time a menu is built.
        DataReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * 初始化红包按钮
     *
     */
    private void initRedpacket() {
        // The red packet entry appears only when the activity switch is on. Glide loads its event
        // icon, showing the local drawable as a placeholder and caching on disk with
        // DiskCacheStrategy.ALL.
        if (DataUtil.getInstance().activitySwitch()){
            mRbredpacket = mMenuView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_redpacket"));
            mRbredpacket.setVisibility(View.VISIBLE);

            // 加载红包图标，加载前显示默认图
            Glide.with(mContext)
                        .load(DataUtil.getInstance().getInitConfig().getEventInfo().getIcon())
                        .placeholder(XxUtils.addRInfo("drawable","xinxin_redpacket_icon"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // the icon is first sized to 25 dp square and then placed above
                                // the text.
                                resource.setBounds(0,0,XxUtils.dip2px(mContext,25),XxUtils.dip2px(mContext,25));
                                mRbredpacket.setCompoundDrawables(null,resource,null,null);
                            }
                        });

            mRbredpacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No saved red packet user data, or a role id of "0", means the player has not
                    // entered the game yet, so only a toast is shown.
                    UserData userData = (UserData) SPUtils.getObj(mContext,"XINXIN_REDPACKET_USERDATA",null, UserData.class);
                    if (userData == null || "0".equals(userData.getRole_id())){
                        ToastUtils.toastShow(mContext,"请先进入游戏");
                        return;
                    }
                    XxDialogWebActivity.startAct(mContext,DataUtil.getInstance().getInitConfig().getEventInfo().getAddress());
                }
            });
        }
    }

    public FloatMenu(Context context, Handler handler,
                     ImageButton anchor, int leftOrRight) {
        mContext = context;
        mHandler = handler;
        mFloatView = anchor;
        this.leftOrRight = leftOrRight;
        initMenu();
    }

    public View getView() {
        return mMenuView;
    }

    @Override
    public void onClick(View v) {
        // Each branch reports its own event code before opening its screen. The dialogs are shown
        // through the Activity's FragmentManager.
        if (v == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // The account dialog's logout callback dismisses this menu.
            AccountDialog xxUserCenterDialog = new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    dismiss();
                }
            });
            xxUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
        } else if (mRbtnService == v) {
            DataReportUtils.getDefault().onIntervalReport("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");
        } else if (mRbtnGif == v) {
            DataReportUtils.getDefault().onIntervalReport("400");
            // The "ecy" logo gets its own gift bag dialog; every other logo uses the default one.
            if ("ecy".equals(XxBaseInfo.gXinxinLogo)){
                GiftBagDialog_ecy giftBagDialogEcy = new GiftBagDialog_ecy();
                giftBagDialogEcy.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }else {
                GiftBagDialog giftBagDialog = new GiftBagDialog();
                giftBagDialog.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }
            // Opening the gift bag clears the red dot in this menu and on the floating button. It
            // also posts "redStatus" so other registered listeners do the same.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == v) {
            startWeb(loginConfigBean==null?"":loginConfigBean.getOfficial_url());
        } else if (mRblogout == v) {
            DataReportUtils.getDefault().onIntervalReport("370");
            // With the Xinxin connection, a successful unLogin reports CODE_LOGOUT_SUCCESS, turns
            // off auto login and dismisses the menu, and an error only shows its message. Other
            // connections hand logout to XinxinUser.
            if (XxConnectSDK.getInstance().isXinxin()){
                ServicesUtil.unLogin((Activity) mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });
            }else {
                XinxinUser.getInstance().logout();
            }
        }else if (mRbcoupon == v){
            CouponDialog couponDialog = new CouponDialog();
            if (!couponDialog.isAdded() && !couponDialog.isVisible() && !couponDialog.isRemoving() && couponDialog.getTag() == null) {
                // The dialog is added through a transaction committed with state loss allowed, so
                // the commit does not throw if the Activity's state has already been saved.
                FragmentTransaction transaction = ((Activity) mContext).getFragmentManager().beginTransaction();
                transaction.add(couponDialog, "xxCouponDialog");
                transaction.commitAllowingStateLoss();
            }
        }
        // Every tap, including one on a view no branch matches, ends here: the menu is dismissed
        // and message 10024 with false is sent through FloatViewOntouch.
        dismiss();
        FloatViewOntouch.getInstance().sendFloatMessage(false,10024);
    }

    /**
     * Reports 380, then opens the URL in the common web activity with action "390".
     */
    private void startWeb(String url) {
        DataReportUtils.getDefault().onIntervalReport("380");

        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url",url)
                .putExtra("action","390")
        );

    }

    /**
     * EventBus delivers String events here on the main thread. Only "redStatus" is handled: it
     * hides the red dot once the menu has been built, including when this menu posted the event
     * itself.
     */
    public void onEventMainThread(String msg){
        if (msg != null && msg.equals("redStatus")){
            if (ivRedDot != null){
                ivRedDot.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Compares the touch x, relative to the radio group, with the floating button's left
        // position in its own parent, and dismisses past that point. Returning false lets the
        // radio buttons still receive the touch.
        if (motionEvent.getX() > mFloatView.getLeft()){
            this.dismiss();
        }
        return false;
    }
}
