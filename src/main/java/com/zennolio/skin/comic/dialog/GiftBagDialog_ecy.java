package com.zennolio.skin.comic.dialog;

import android.view.View;

import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * ecy 皮肤的礼包中心：同 GiftBagDialog，存号箱一页是 NumberCaseFrgment_ecy
 */
public class GiftBagDialog_ecy extends GiftBagDialog {

    public NumberCaseFrgment_ecy numberCaseFrgment_ecy;

    @Override
    public void onClick(View v) {
        if (v != tv_tab_number_case) {
            super.onClick(v);
            return;
        }
        DataReportUtils.getDefault().onIntervalReport("440");//存号箱
        // Added once and kept, like the gift page: the page registers with EventBus when its view is made.
        if (numberCaseFrgment_ecy == null) {
            numberCaseFrgment_ecy = new NumberCaseFrgment_ecy();
            getChildFragmentManager().beginTransaction()
                    .add(XxUtils.addRInfo("id", "fl_number_case"), numberCaseFrgment_ecy).commitAllowingStateLoss();
        }
        tv_tab_gift_bag.setSelected(false);
        tv_tab_number_case.setSelected(true);
        fl_gift_bag.setVisibility(View.GONE);
        fl_number_case.setVisibility(View.VISIBLE);
    }
}
