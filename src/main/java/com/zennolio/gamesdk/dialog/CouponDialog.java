/*
 * Shows coupons in two tab pages inside this dialog, each page a child fragment in its own
 * container. initView adds the unused-coupon page at once and shows its tab; the used-coupon page
 * is created and added only on the first click of its tab. showTab switches which tab label is
 * selected and which container is visible, so both pages stay alive once added. Choosing a coupon
 * on the unused page reaches this dialog through a CouponCallback, which posts a PayCouponEvent
 * with the amount and code and closes the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.fragment.CouponUnUsedFragment;
import com.zennolio.gamesdk.fragment.CouponUsedFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;

/**
 * 代金券：可用 / 已失效 两个标签页。从支付页打开时（isFromPay、payPrice）可选用代金券
 */
public class CouponDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView tv_tab_coupon_unused, tv_tab_coupon_used;
    public View fl_coupon_unused, fl_coupon_used;
    public ImageView xinxin_iv_close_dia;
    /**
     * Null until the used tab is first clicked; after that the same page is reused.
     */
    public CouponUsedFragment couponUsedFragment;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_coupon";
    }

    @Override
    public void initView(View view) {
        tv_tab_coupon_unused = view.findViewById(XxUtils.addRInfo("id", "tv_tab_coupon_unused"));
        tv_tab_coupon_used = view.findViewById(XxUtils.addRInfo("id", "tv_tab_coupon_used"));
        fl_coupon_unused = view.findViewById(XxUtils.addRInfo("id", "fl_coupon_unused"));
        fl_coupon_used = view.findViewById(XxUtils.addRInfo("id", "fl_coupon_used"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        tv_tab_coupon_unused.setOnClickListener(this);
        tv_tab_coupon_used.setOnClickListener(this);
        xinxin_iv_close_dia.setOnClickListener(this);

        CouponUnUsedFragment couponUnUsedFragment = new CouponUnUsedFragment();
        // The unused page gets this dialog's own arguments unchanged, so whatever the caller
        // passed in reaches it; the used page gets none.
        couponUnUsedFragment.setArguments(getArguments());
        couponUnUsedFragment.setCouponCallback(new CouponCallback() {
            @Override
            public void finish(String couponCode, float couponMoney) {
                // PayDialog takes the coupon off the price and sends its code with the order.
                EventBus.getDefault().post(new PayCouponEvent(couponMoney, couponCode));
                dismiss();
            }
        });
        // Pages are added once and switched by their containers (they register with EventBus
        // when their view is made).
        getChildFragmentManager().beginTransaction()
                .add(XxUtils.addRInfo("id", "fl_coupon_unused"), couponUnUsedFragment).commitAllowingStateLoss();
        showTab(true);
    }

    /**
     * true selects the unused tab and shows its container while hiding the other; false does the
     * reverse.
     */
    private void showTab(boolean unused) {
        tv_tab_coupon_unused.setSelected(unused);
        tv_tab_coupon_used.setSelected(!unused);
        fl_coupon_unused.setVisibility(unused ? View.VISIBLE : View.GONE);
        fl_coupon_used.setVisibility(unused ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_tab_coupon_unused) {
            showTab(true);
        } else if (v == tv_tab_coupon_used) {
            if (couponUsedFragment == null) {
                couponUsedFragment = new CouponUsedFragment();
                getChildFragmentManager().beginTransaction()
                        .add(XxUtils.addRInfo("id", "fl_coupon_used"), couponUsedFragment).commitAllowingStateLoss();
            }
            showTab(false);
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
