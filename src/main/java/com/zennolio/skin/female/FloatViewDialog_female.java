/*
 * Changes only the account entry of the user center: tapping it posts a report and opens
 * AccountDialog_female, and every other click goes to UserCenterDialog.
 */
package com.zennolio.skin.female;

import android.view.View;

import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.logreport.DataReportUtils;

/**
 * female 皮肤的悬浮球个人中心：同 UserCenterDialog，账号一项打开 AccountDialog_female
 */
public class FloatViewDialog_female extends UserCenterDialog {

    @Override
    public void onClick(View v) {
        if (v == ty_img_account) {
            // The report is posted before the dialog opens, once per tap.
            DataReportUtils.getDefault().onIntervalReport("190");
            new AccountDialog_female(new LogOutListern() {
                @Override
                public void logOut() {
                    // Logging out from the account dialog also closes this menu.
                    dismiss();
                }
            }).show(mContext.getFragmentManager(), "xxUserCenterDialog");
        } else {
            super.onClick(v);
        }
    }
}
