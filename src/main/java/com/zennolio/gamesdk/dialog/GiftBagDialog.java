/*
 * Presents the gift bag and the number case as two tab pages, each a child fragment in its own
 * container. initView adds the gift-bag page at once and selects its tab. The number-case page is
 * made through newNumberCasePage and added only the first time its tab is clicked. After that,
 * showTab only flips tab selection and container visibility.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 礼包中心：礼包 / 存号箱 两个标签页
 */
public class GiftBagDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView tv_tab_gift_bag, tv_tab_number_case;
    public View fl_gift_bag, fl_number_case;
    public ImageView xinxin_iv_close_dia;
    /**
     * Null until the number-case tab is first clicked; afterwards the same page is shown again
     * rather than rebuilt.
     */
    public Fragment numberCaseFragment;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        tv_tab_gift_bag = view.findViewById(XxUtils.addRInfo("id", "tv_tab_gift_bag"));
        tv_tab_number_case = view.findViewById(XxUtils.addRInfo("id", "tv_tab_number_case"));
        fl_gift_bag = view.findViewById(XxUtils.addRInfo("id", "fl_gift_bag"));
        fl_number_case = view.findViewById(XxUtils.addRInfo("id", "fl_number_case"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        tv_tab_gift_bag.setOnClickListener(this);
        tv_tab_number_case.setOnClickListener(this);
        xinxin_iv_close_dia.setOnClickListener(this);
        // Each page is added once and kept: the pages register with EventBus when their view is
        // made, so they are switched by hiding their container, never replaced.
        getChildFragmentManager().beginTransaction()
                .add(XxUtils.addRInfo("id", "fl_gift_bag"), new GiftBagFragment()).commitAllowingStateLoss();
        showTab(true);
    }

    /**
     * true selects and shows the gift-bag tab and hides the number case; false does the reverse.
     */
    private void showTab(boolean giftBag) {
        tv_tab_gift_bag.setSelected(giftBag);
        tv_tab_number_case.setSelected(!giftBag);
        fl_gift_bag.setVisibility(giftBag ? View.VISIBLE : View.GONE);
        fl_number_case.setVisibility(giftBag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_tab_gift_bag) {
            showTab(true);
        } else if (v == tv_tab_number_case) {
            // Reported on every click of this tab, not only the first.
            DataReportUtils.getDefault().onIntervalReport("440");//存号箱
            if (numberCaseFragment == null) {
                numberCaseFragment = newNumberCasePage();
                getChildFragmentManager().beginTransaction()
                        .add(XxUtils.addRInfo("id", "fl_number_case"), numberCaseFragment).commitAllowingStateLoss();
            }
            showTab(false);
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * The number-case page; skins give their own.
     */
    protected Fragment newNumberCasePage() {
        return new NumberCaseFragment();
    }
}
