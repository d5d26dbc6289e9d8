/*
 * Shows a prompt with four choices when the player leaves payment. It reports the chosen option to
 * the PAY_CLOSE_LOG endpoint, tells the caller through PayOptionCallback whether the pay flow
 * should close, and then dismisses itself. initView binds the four TextViews to onClick and loads
 * the order details, which closePayLog later reads to build the report. onStart sizes the window
 * from the shorter screen side and turns off closing by back press or outside tap, so closing goes
 * through one of the choices.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bound in initView; onClick tells the choices apart by comparing the clicked view with these
     * references.
     */
    public TextView tv_no_normal, tv_place_order, tv_no_recharge, tv_return;


    /**
     * Order being paid; it is null when neither the arguments nor XxConnectSDK supply one, and
     * then closePayLog sends nothing.
     */
    public XXPayParams mPayParams;

    /**
     * With this constructor payOptionCallback stays null, so a choice is still reported and the
     * dialog closes, but no caller is told.
     */
    public PayTipsDialog() {
    }

    @SuppressLint("ValidFragment")
    public PayTipsDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;
    }

    /**
     * Optional; every use in onClick checks it for null first.
     */
    public PayOptionCallback payOptionCallback;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_tip";
    }

    @Override
    public void initView(View view) {

        tv_no_normal = view.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        tv_place_order = view.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tv_no_recharge = view.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tv_return = view.findViewById(XxUtils.addRInfo("id", "tv_return"));

        tv_no_normal.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        tv_no_recharge.setOnClickListener(this);
        tv_return.setOnClickListener(this);

        // A bundle takes priority: its "payParams" entry is used, and the SDK's current pay params
        // are read only when no arguments were set at all. A bundle without that key leaves
        // mPayParams null instead of falling back.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }

    }

    @Override
    public void onClick(View v) {

        // Codes sent as close_type_id: 1 for tv_no_normal, which also opens the customer-service
        // dialog first, 2 for tv_place_order, 3 for tv_no_recharge and 4 for tv_return; any other
        // view counts as 3.
        int closeType;

        if (v == tv_no_normal) {
            DialogManager.getDefault().showContactCustomerServices(mContext);
            closeType = 1;
        } else if (v == tv_place_order) {
            closeType = 2;
        } else if (v == tv_no_recharge) {
            closeType = 3;
        } else if (v == tv_return) {
            closeType = 4;
        } else {
            closeType = 3;
        }

        // Click time is sent in whole seconds; integer division drops the milliseconds, e.g.
        // 12,345 ms becomes 12.
        long millis = System.currentTimeMillis();
        closePayLog(closeType, millis / 1000);

        // Codes 1 to 3 call onDisMiss and code 4 calls onNotDismiss; in both cases the dialog
        // closes afterwards, and the report request has already been started before the callback
        // runs.
        switch (closeType) {
            case 1:
            case 2:
            case 3:
                if (payOptionCallback != null)
                    payOptionCallback.onDisMiss();
                break;
            case 4:
            default:
                if (payOptionCallback != null)
                    payOptionCallback.onNotDismiss();
                break;
        }
        this.dismissAllowingStateLoss();
    }


    /**
     * 关闭充值页时上报日志 PAY_CLOSE_LOG
     * close_type_id: 1 联系客服 2 tv_place_order 3 无法充值 4 返回上一步
     */
    private void closePayLog(int close_type_id, long click_time) {
        // User fields default to empty strings, so a report is still built with blank user_name
        // and uid when no user is logged in.
        String user_name = "";
        String uid = "";

        if (XXSDK.getInstance().getUser() != null) {
            user_name = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without order details there is nothing to report, so the dialog is dismissed and no
        // request is made; onClick still runs its callback and dismiss after this returns.
        if (mPayParams == null) {
            this.dismissAllowingStateLoss();
            return;
        }
        // Posts the close event with game, site, order, role, product and user fields; the price
        // and the numeric codes are turned into text with + "".
        XxHttpUtils.getInstance().post().
                url(BaseService.getInstance().PAY_CLOSE_LOG()).
                addParams("game_id", XxBaseInfo.gAppId).
                addParams("site_id", CommonFunctionUtils.getSiteId(getActivity())).
                addParams("order_id", mPayParams.getOrderID()).
                addParams("money", mPayParams.getPrice() + "").
                addParams("user_name", user_name).
                addParams("server_id", mPayParams.getServerId()).
                addParams("server_name", mPayParams.getServerName()).
                addParams("role_name", mPayParams.getRoleName()).
                addParams("role_id", mPayParams.getRoleId()).
                addParams("close_type_id", close_type_id + "").
                addParams("uid", uid).
                addParams("product_id", mPayParams.getProductId()).
                addParams("product_name", mPayParams.getProductName()).
                addParams("click_time", click_time + "").
                addParams("ext", mPayParams.getExtension()).
                build().
                execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    // The response is ignored, so the report's result never changes what the
                    // dialog does.
                    @Override
                    public void onNext(BaseData response) {

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        //为获取屏幕宽、高
        DisplayMetrics dm2 = new DisplayMetrics();
        // Reads the current display size in pixels, which sets the dialog width below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width factor applied to the shorter screen side: 0.8 by default, 0.9 for "mori" and
            // "rural", 1.22 for "qiji". On a 1920x1080 landscape screen this gives 864 px by
            // default and 1317 px for "qiji". A null gXinxinLogo would throw NullPointerException
            // in this string switch.
            double rate = 0.8d;
            switch (XxBaseInfo.gXinxinLogo) {
                case "mori":
                    rate = 0.9d;
                    break;
                case "qiji":
                    rate = 1.22d;
                    break;
                case "rural":
                    rate = 0.9d;
                    break;
                default:
                    break;
            }
            // Both branches use the shorter side, so rotation does not change the width; the
            // height wraps the content.
            if (dm2.widthPixels > dm2.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm2.heightPixels * rate), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm2.widthPixels * rate), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Back press and outside taps are turned off, so the dialog closes through one of the four
        // choices.
        try {
            if (null != getDialog()) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
