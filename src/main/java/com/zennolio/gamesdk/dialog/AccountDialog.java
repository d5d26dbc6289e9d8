/*
 * Account management dialog. initView binds the option views, registers with EventBus and shows or
 * hides each option from global session state, DataUtil flags and XxConnectSDK.isXinxin(). onClick
 * sends each tap to a report code and then to a follow-up dialog or action. The upgrade option
 * sends a checkBindPhones request, and the response code picks an upgrade dialog, a hint dialog or
 * a toast. EventBus handlers refresh the option visibility after upgrade, real-name or
 * phone-binding events and close the dialog on account change. The bus registration is removed in
 * onDestroyView.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号管理
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * These are bound in initView, so they are null until the view is created. The click handlers
	 * and event handlers rely on that having happened.
	 */
	public TextView xinxin_change_psd, xinxin_tv_top_title, xinxin_tv_binding_phone, xinxin_tv_registration, xinxin_tv_unsubscribe, xinxin_tv_account_upgrade, xinxin_tv_del_account;
	public ImageView xinxin_iv_close_dia;
	/**
	 * This is set only by the one-argument constructor. It stays null with the no-argument
	 * constructor, so the logout callback checks it before calling it.
	 */
	public LogOutListern logOutListern;

	public AccountDialog() {

	}

	/**
	 * Lint flags non-default fragment constructors because a fragment re-created by the framework
	 * uses the empty constructor and so loses this listener.
	 */
	@SuppressLint("ValidFragment")
	public AccountDialog(LogOutListern logOutListern) {
		this.logOutListern = logOutListern;
	}

	@Override
	public String getLayoutId() {
		return "xinxin_dialog_account";
	}

	@Override
	public void initView(View view) {
		// Paired with the unregister in onDestroyView, so the bus stops delivering events once the
		// views are gone.
		EventBus.getDefault().register(this);

		// Views are looked up by resource name through XxUtils.addRInfo, so renaming an id in the
		// layout means changing the string here too.
		xinxin_change_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
		xinxin_change_psd.setOnClickListener(this);
		xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
		xinxin_tv_top_title.setOnClickListener(this);
		xinxin_tv_binding_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
		xinxin_tv_binding_phone.setOnClickListener(this);
		xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
		xinxin_tv_registration.setOnClickListener(this);
		xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
		xinxin_tv_unsubscribe.setOnClickListener(this);
		xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
		xinxin_tv_account_upgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
		xinxin_tv_account_upgrade.setOnClickListener(this);
		xinxin_tv_del_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
		xinxin_tv_del_account.setOnClickListener(this);
		
		// Unsubscribe is made visible only for these three gXinxinLogo values. Otherwise it keeps
		// whatever visibility the layout gives it.
		if ("rural".equals(XxBaseInfo.gXinxinLogo) || "ecy".equals(XxBaseInfo.gXinxinLogo) || "qiji".equals(XxBaseInfo.gXinxinLogo)) {
			xinxin_tv_unsubscribe.setVisibility(View.VISIBLE);
		}
		if (XxBaseInfo.isHaveAccountUpgrade == 1) {//账号有可升级账号
			xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
		} else {
			xinxin_tv_account_upgrade.setVisibility(View.GONE);
		}
		// Registration is shown when there is no session or when adult is 0. For example, an adult
		// value of 1 hides it.
		if (XxBaseInfo.gSessionObj == null || (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() == 0)) {
			xinxin_tv_registration.setVisibility(View.VISIBLE);
		} else {
			xinxin_tv_registration.setVisibility(View.GONE);
		}
		// Binding is hidden only when getBindPhone is exactly "1". A null session, an empty string
		// or any other value such as "0" shows it.
		if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
			if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
				xinxin_tv_binding_phone.setVisibility(View.GONE);
			} else {
				xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
			}
		} else {
			xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
		}
		// Delete account is shown only when the DELETE_ACCOUNT flag equals 1.
		if (DataUtil.getInstance().DELETE_ACCOUNT() == 1) {
			xinxin_tv_del_account.setVisibility(View.VISIBLE);
		} else {
			xinxin_tv_del_account.setVisibility(View.GONE);
		}
		// This block overrides the earlier decisions for four options when isXinxin is false, so
		// it must stay after them.
		if (!XxConnectSDK.getInstance().isXinxin()) {
			xinxin_change_psd.setVisibility(View.GONE);
			xinxin_tv_binding_phone.setVisibility(View.GONE);
			xinxin_tv_registration.setVisibility(View.GONE);
			xinxin_tv_account_upgrade.setVisibility(View.GONE);
		}

		// Reports the view-inflated event under code "200".
		addViewInflateFinishReport(view, "200");
	}

	@Override
	public void onClick(View v) {
		// Each branch reports its own interval code, if any, before opening the next screen or
		// acting.
		if (xinxin_change_psd == v) {//修改密码
			DataReportUtils.getDefault().onIntervalReport("260");
			ChangePsdDialog changePsdDialog = new ChangePsdDialog();
			changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
		} else if (xinxin_iv_close_dia == v) {//关闭
			dismiss();
		} else if (v == xinxin_tv_binding_phone) {//绑定手机号
			DataReportUtils.getDefault().onIntervalReport("300");
			BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
			bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
		} else if (v == xinxin_tv_registration) {//实名登记
			DataReportUtils.getDefault().onIntervalReport("340");
			AuthenticationDialog authenticationDialog = new AuthenticationDialog();
			Bundle bundle = new Bundle();
			// The "350" action string is handed to the authentication dialog through its
			// arguments.
			bundle.putString("action", "350");
			authenticationDialog.setArguments(bundle);
			authenticationDialog.show(getFragmentManager(), "xxAuthenticationDialog");
		} else if (v == xinxin_tv_unsubscribe) {//注销账号
			DataReportUtils.getDefault().onIntervalReport("370");
			// On the isXinxin path the server logout must succeed before the local state is
			// cleared. On success it posts the logout result, notifies the listener, turns off
			// auto login, clears the cache and then closes. On error the dialog stays open and
			// shows the message. On the other path XinxinUser logs out directly.
			if (XxConnectSDK.getInstance().isXinxin()) {
				ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
					@Override
					public void onNext() {
						XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
						if (logOutListern != null) {
							logOutListern.logOut();
						}
						SPUtils.put(mContext, "isautologin", false);
						XxConnectSDK.getInstance().clearCache(mContext);
						// The callback can arrive after the host has saved its state, and a plain
						// dismiss would throw at that point.
						dismissAllowingStateLoss();
					}

					@Override
					public void onError(int code, String msg) {
						ToastUtils.toastShow(mContext, msg);
					}
				});
			} else {
				XinxinUser.getInstance().logout();
				dismissAllowingStateLoss();
			}
		} else if (v == xinxin_tv_account_upgrade) {//可升级账号
			DataReportUtils.getDefault().onIntervalReport("210");
			checkAccountUpgrade();
		} else if (v == xinxin_tv_top_title) {
			// Taps count toward five no matter how far apart they are. The count resets only when
			// it reaches five.
			titleTapCount++;
			if (titleTapCount >= 5) {
				titleTapCount = 0;
				simulatePayReport();
			}
		} else if (v == xinxin_tv_del_account) {
			FragmentManager fragmentManager = getFragmentManager();
			DialogFragment dialogFragment = new DelAccountDialog();
			// The DelAccountDialog is added with a state-loss-tolerant commit, and then this
			// dialog closes itself.
			if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && (dialogFragment.getTag() == null))
				fragmentManager.beginTransaction().add(dialogFragment, "DelAccountDialog").commitAllowingStateLoss();
			dismissAllowingStateLoss();
		}
	}

	/**
	 * The count of title taps for this instance. It starts at 0 and is reset to 0 each time five
	 * taps trigger simulatePayReport.
	 */
	public int titleTapCount;

	private void checkAccountUpgrade() {//检查账号是否需要升级
		// The upgrade check consists only of the checkBindPhones request.
		checkBindPhones();
	}

	private void checkBindPhones() {
		XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
		// The request sends the user token and the session uid, so gSessionObj must be set when
		// the upgrade option is tapped.
		XxHttpUtils.getInstance().postBASE_URL()
				.addDo("checkBindPhones")
				.addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
				.addParams("uid", XxBaseInfo.gSessionObj.getUid())
				.build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
			@Override
			public void onError(int code, String message) {
				// Code -16 opens the same hint dialog whether it arrives as a transport error or
				// as the body code in onNext.
				if (code == -16) {
					AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
					accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
				} else {
					ToastUtils.toastShow(getActivity(), message);
				}
			}

			@Override
			public void onNext(CheckBindPhonesBean checkBindPhonesBean) {
				// Code 1 opens the upgrade dialog, and any code other than 1 or -16 shows the
				// server's message as a toast.
				if (checkBindPhonesBean.getCode() == 1) {
					AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
					accountUpgradeDialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
				} else if (checkBindPhonesBean.getCode() == -16) {
					AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
					accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
				} else {
					ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
				}
			}
		});
	}

	private void simulatePayReport() {
		String deviceId = "";
		// On Android 10 and later the stored OAID is used, and older versions read the device id
		// through Util.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			deviceId = XxBaseInfo.gOAId;
		} else {
			deviceId = Util.getDeviceId(mContext);
		}
		Log.i("xinxin", "deviceId: " + deviceId);
		// An empty id stops here with a toast, before any whitelist check.
		if (TextUtils.isEmpty(deviceId)) {
			ToastUtils.toastShow(mContext, "获取设备id失败");
			return;
		}

		String[] strings = DataUtil.getInstance().WHITELIST_IMEIS();
		// With a null or empty whitelist, the method does nothing and shows no message.
		if (strings != null && strings.length > 0) {
			String toutiaoId = "";
			try {
				// TOUTIAO_ID must be a positive integer in the app metadata. Zero, a negative
				// value or a read exception leaves toutiaoId empty and stops with a toast.
				int i = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
				if (i > 0) {
					toutiaoId = i + "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(toutiaoId)) {
				ToastUtils.toastShow(mContext, "获取头条id失败");
				return;
			}
			boolean isHaveImei = false;
			for (int i = 0; i < strings.length; i++) {
				// Matching is by substring, so an entry "8675" matches the id "358675012". The
				// first match sends one report and ends the loop.
				if (deviceId.contains(strings[i])) {
					isHaveImei = true;
					LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
					break;
				}
			}
			if (!isHaveImei) {
				ToastUtils.toastShow(mContext, "没有匹配到设备id");
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * In this EventBus version, onEvent runs on the posting thread, so these view updates assume
	 * the event is posted from the main thread. After an upgrade, the option visibility is
	 * recomputed, the user is logged out and the dialog closes.
	 */
	public void onEvent(AccountUpgradeEvent event) {//账号升级成功
		if (XxBaseInfo.isHaveAccountUpgrade == 1) {//账号有可升级账号
			xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
		} else {
			xinxin_tv_account_upgrade.setVisibility(View.GONE);
		}
		ToastUtils.toastShow(mContext, "账号升级成功，请重新登录");
		XxAPI.getInstance().logout(mContext);
		dismissAllowingStateLoss();
	}

	public void onEvent(AuthenticationEvent event) {
		// Applies the same visibility rule as initView, using the refreshed session.
		if (XxBaseInfo.gSessionObj == null || (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() == 0)) {
			xinxin_tv_registration.setVisibility(View.VISIBLE);
		} else {
			xinxin_tv_registration.setVisibility(View.GONE);
		}
	}

	public void onEvent(BindPhoneEvent event) {
		if (event != null) {
			// This only ever hides the option. An event that reports the phone as unbound leaves
			// the current visibility alone.
			if (event.isBindPhone()) {
				xinxin_tv_binding_phone.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * onEventMainThread delivers on the main thread. The dismiss is wrapped because it can throw
	 * if the host state is already saved, and the exception is only printed.
	 */
	public void onEventMainThread(AccountChangeEvent event) {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
