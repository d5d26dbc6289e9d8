package com.fendatro.sdk.versionupdates;

import android.view.View;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 已跳转浏览器下载新版本的提示
 */
public class TwDownloadTipsDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        view.findViewById(XxUtils.addRInfo("id", "fendatro_tv_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
