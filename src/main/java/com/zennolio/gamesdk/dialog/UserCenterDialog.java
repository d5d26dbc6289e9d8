/*
 * Shows the user-center menu, whose buttons open account, customer-service and gift dialogs, close
 * the menu, or open the official site in a web activity. When the view is built it subscribes to
 * EventBus, and it unsubscribes in onDestroyView. Any account upgrade or account change event
 * closes the menu. The site address comes from login settings cached as JSON in shared
 * preferences.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    //个人中心
    public View ty_img_account, ty_img_gift, ty_img_kf,ty_img_gw;

    public LoginConfigBean.DataBean loginConfigBean;

    public ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Subscribes so that onEvent and onEventMainThread can close the menu; onDestroyView
        // undoes this.
        EventBus.getDefault().register(this);
        ty_img_account = view.findViewById(XxUtils.addRInfo("id", "ty_img_account"));
        ty_img_gift = view.findViewById(XxUtils.addRInfo("id", "ty_img_gift"));
        ty_img_kf = view.findViewById(XxUtils.addRInfo("id", "ty_img_kf"));
        ty_img_gw=view.findViewById(XxUtils.addRInfo("id", "ty_img_gw"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));

        xinxin_iv_close_dia.setOnClickListener(this);
        ty_img_account.setOnClickListener(this);
        ty_img_gift.setOnClickListener(this);
        ty_img_kf.setOnClickListener(this);
        ty_img_gw.setOnClickListener(this);

        getLoginData();

        addViewInflateFinishReport(view, "160");
    }

    private void getLoginData() {
        // Reads the LOGINDATA JSON saved earlier; if it is empty or missing, loginConfigBean stays
        // null.
        String logindata = (String) SPUtils.get(XXSDK.getInstance().getApplication(), "LOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            loginConfigBean = JsonUtils.fromJson(logindata, LoginConfigBean.DataBean.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields filled in initView.
        if (v == ty_img_account) {

            DataReportUtils.getDefault().onIntervalReport("190");

            // Logging out from the account dialog also closes this menu through the listener.
            new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    dismiss();
                }
            }).show(mContext.getFragmentManager(), "xxUserCenterDialog");

        } else if (ty_img_kf == v) {//联系客服
            new ContactCustomerServicesDialog().show(mContext.getFragmentManager(), "xxContactCustomerServicesDialog");

        } else if (ty_img_gift == v) {//礼包领取

            DataReportUtils.getDefault().onIntervalReport("400");

            new GiftBagDialog().show(mContext.getFragmentManager(), "xxGiftBagDialog");

        }else if (xinxin_iv_close_dia == v) {
            dismissAllowingStateLoss();
        }else if (ty_img_gw == v) {
            // A null config is passed on as an empty URL, which startWeb turns into a notice
            // instead of a launch.
            startWeb(loginConfigBean==null?"": loginConfigBean.getOfficial_url());
        }

    }

    /**
     * 跳转到web界面
     *
     * @param url 地址
     */
    private void startWeb(String url) {
        // Empty or null URLs show a "coming soon" toast, and no report is sent.
        if(TextUtils.isEmpty(url)){
            ToastUtils.toastShow(mContext, "敬请期待！");
        }else{
            DataReportUtils.getDefault().onIntervalReport("380");

            Intent intent = new Intent(mContext, XxCommonWebActivity.class);
            // The page URL and an action code travel to the web activity as extras.
            mContext.startActivity(intent.putExtra("url", url).putExtra("action", "390"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes after the parent has torn down the view, matching the register call in
        // initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the posting thread and closes the menu with state loss allowed.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        dismissAllowingStateLoss();
    }

    /**
     * Delivered on the main thread and also closes the menu.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismissAllowingStateLoss();
    }
}
