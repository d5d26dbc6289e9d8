/*
 * Tells the player a payment failed and records how they closed the notice. The pay parameters
 * come from the "payParams" argument when arguments were given, otherwise from XxConnectSDK's
 * current ones. The underlined tip opens the customer service contact and logs close type 5, the
 * OK button logs type 6, and both then dismiss the dialog. onStart sizes the window by skin and
 * orientation and turns off cancelling, so these two views are the only way to close it.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 支付失败提示框
 */

public class PayFailTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView tv_tip;
    public TextView tv_ok;
    /**
     * Stays null if the arguments hold no "payParams" entry, in which case closePayLog sends
     * nothing.
     */
    public XXPayParams mPayParams =null;
    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_fail_tip";
    }

    @Override
    public void initView(View mConvertView) {
        tv_tip = mConvertView.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        tv_ok = mConvertView.findViewById(XxUtils.addRInfo("id", "tv_ok"));
        tv_tip.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is switched
        // back on right after.
        tv_tip.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG   );// 下划线
        tv_tip.getPaint().setAntiAlias(true);//抗锯齿
        // When any arguments exist the SDK's current parameters are not consulted, even if the
        // bundle lacks "payParams".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_tip) {
            DialogManager.getDefault().showContactCustomerServices(mContext);
            // The click time is sent in whole seconds; for example 5,999 ms becomes 5.
            closePayLog(5,System.currentTimeMillis()/1000);

            // dismissAllowingStateLoss still closes the dialog after the activity has saved its
            // state, where dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v == tv_ok) {
            closePayLog(6,System.currentTimeMillis()/1000);
            dismissAllowingStateLoss();
        }
    }


    private void closePayLog(int close_type_id, long click_time) {
        String username = "";
        String userId = "";
        // Without a signed-in user, the name and id are logged as empty strings.
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();
            userId = "" + XXSDK.getInstance().getUser().getUserID();
        }
        // With no pay parameters nothing is logged; the dialog is dismissed here as well as by the
        // caller.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The reply is ignored; the request only records the close type together with the order,
        // role and product details.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", mPayParams.getOrderID())
                .addParams("money", "" + mPayParams.getPrice())
                .addParams("user_name", username)
                .addParams("server_id", mPayParams.getServerId())
                .addParams("server_name", mPayParams.getServerName())
                .addParams("role_name", mPayParams.getRoleName())
                .addParams("role_id", mPayParams.getRoleId())
                .addParams("close_type_id", "" + close_type_id)// 5 点击联系客服, 6 点击确定关闭
                .addParams("uid", userId)
                .addParams("product_id", mPayParams.getProductId())
                .addParams("product_name", mPayParams.getProductName())
                .addParams("click_time", "" + click_time)
                .addParams("ext", mPayParams.getExtension())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    public void onNext(BaseData object) {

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
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A fraction of the shorter screen side: height in landscape, width in portrait. For
            // example, 1080 px × 0.8 = 864 px. For "qiji", 1.22 gives 1317 px in landscape; in
            // portrait the width keeps to the screen's.
            double contentWidth = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "mori":
                    contentWidth = 0.9;
                    break;
                case "qiji":
                    contentWidth = 1.22;
                    break;
                default:
                    break;
            }
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (outMetrics.heightPixels * contentWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * Math.min(contentWidth, 1)), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            if (null != getDialog()) {
                // Both outside taps and the back key are blocked, so only tv_tip or tv_ok can
                // close the dialog.
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
