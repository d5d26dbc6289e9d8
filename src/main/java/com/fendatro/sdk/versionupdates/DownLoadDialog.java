package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.download.bean.DownLoadBean;
import com.zennolio.gamesdk.utils.XxUtils;

import de.greenrobot.event.EventBus;

/**
 * 应用内下载更新包的进度框，进度由 DownLoadBean 事件带来，下载完成后关闭
 */
public class DownLoadDialog extends BaseDialogFragment {

    public TextView fendatro_tv_download_hint, fendatro_tv_download_percent;
    public ProgressBar fendatro_pb_download;
    public String textHint = "";

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_download";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        fendatro_tv_download_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "fendatro_tv_download_hint"));
        fendatro_tv_download_percent = (TextView) view.findViewById(XxUtils.addRInfo("id", "fendatro_tv_download_percent"));
        fendatro_pb_download = (ProgressBar) view.findViewById(XxUtils.addRInfo("id", "fendatro_pb_download"));
        fendatro_tv_download_hint.setText(textHint);
        EventBus.getDefault().register(this);
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    public void onEventMainThread(DownLoadBean bean) {
        fendatro_pb_download.setProgress(bean.getPercent());
        fendatro_tv_download_percent.setText(bean.getPercent() + "%");
        if (bean.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
