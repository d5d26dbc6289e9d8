/*
 * Shows an update prompt whose text, target URL and behaviour all come from the fragment arguments
 * stored under the key constants below. On confirm, download type "1" opens the URL in a browser
 * and adds a tips dialog. Any other download type starts DownLoadService with the URL and update
 * type, and first adds a progress dialog when the update type is "2" or "3". Update type "3" hides
 * the close button and keeps the dialog open after the browser path, so the user cannot get past
 * it from here.
 */
package com.fendatro.sdk.versionupdates;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.fendatro.sdk.versionupdates.service.DownLoadService;

public class VersionUpdateDialog extends BaseDialogFragment {

	public final static String UPDATETYPE = "UpdateType", UPDATETIP = "UpdateTip", DOWNLOADPATH = "downloadPath",
			VERSIONNAME = "versionName";
	public static String DOWNLOADTYPE = "downloadType";

	private TextView fendatro_tv_version_upgrade, fendatro_tv_confirm;
	private ImageView fendatro_iv_close_dia;

	@Override
	public String getLayoutId() {
		return "fendatro_view_versionundate";
	}

	@Override
	public void initView(View contentView) {
		// Back presses and outside taps do not close the dialog, so only the buttons below can
		// dismiss it.
		setCancelable(false);
		fendatro_tv_version_upgrade = contentView.findViewById(XxUtils.addRInfo("id", "fendatro_tv_version_upgrade"));
		fendatro_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
		fendatro_tv_confirm = contentView.findViewById(XxUtils.addRInfo("id", "fendatro_tv_confirm"));
		fendatro_tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// getString returns null for a missing key, and calling equals on it then
					// throws; the catch prints the exception and the dialog stays open.
					if (getArguments().getString(DOWNLOADTYPE).equals("1")) {// 跳转游戏网页
						openBrowser();
						if (!getArguments().getString(UPDATETYPE).equals("3")) {
							dismissAllowingStateLoss();
						}
					} else {// APP内下载
						startDownLoad();
						dismissAllowingStateLoss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		fendatro_iv_close_dia = contentView.findViewById(XxUtils.addRInfo("id", "fendatro_iv_close_dia"));
		fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		// UPDATETYPE is read here outside any try, so initView needs that argument to be present.
		if (getArguments().getString(UPDATETYPE).equals("3")) {
			fendatro_iv_close_dia.setVisibility(View.GONE);
		}
	}

	/**
	 * 用浏览器打开下载地址
	 */
	public void openBrowser() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(getArguments().getString(DOWNLOADPATH));
			intent.setData(content_url);
			// If no app can handle the URL, startActivity throws, the catch prints it, and the
			// tips dialog is never added.
			getActivity().startActivity(intent);

			TwDownloadTipsDialog twDownloadTipsDialog = new TwDownloadTipsDialog();
			if (!twDownloadTipsDialog.isAdded() && !twDownloadTipsDialog.isVisible() && !twDownloadTipsDialog.isRemoving())// 未显示
				getFragmentManager().beginTransaction().add(twDownloadTipsDialog, "tipsDialog").commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startDownLoad() {
		String taskType = getArguments().getString(UPDATETYPE);
		if (taskType != null) {
			if (taskType.equals("2") || taskType.equals("3")) {
				/**
				 * 下载进度框
				 */
				DownLoadDialog downLoadDialog = new DownLoadDialog();
				downLoadDialog.setTextHint(getArguments().getString(UPDATETIP));
				if (!downLoadDialog.isAdded() && !downLoadDialog.isVisible() && !downLoadDialog.isRemoving())// 未显示
					getFragmentManager().beginTransaction().add(downLoadDialog, "downLoadDialog").commitAllowingStateLoss();
			}
		}

		// The service starts for every update type, including a missing one; the URL travels as
		// downloadTaskId.
		Intent intent = new Intent(mContext, DownLoadService.class);
		intent.putExtra("downloadTaskId", getArguments().getString(DOWNLOADPATH));
		intent.putExtra("downloadTaskType", getArguments().getString(UPDATETYPE));
		mContext.startService(intent);
	}
}
