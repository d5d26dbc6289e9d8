/*
 * Acts as a lazily created singleton that ties together app setup, login state queries and payment
 * dialogs. Setup and session data live in static XxBaseInfo fields rather than in the instance, so
 * every caller sees the same state. inital clears gSessionObj, so the session-reading methods need
 * it set again before they run. Login requests are passed on to LoginControl. pay chooses one of
 * three dialog fragments from the skin name and a data switch, then adds it to the activity.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.dialog.HbPayDialog;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.skin.redpacket.XxPayDialog_redpacket;

public class ControlCenter {

	public Activity mActivity;

	public static ControlCenter instance;

	public final static String TAG = "XxControlCenter";

	// 提供给外部调用选择竖屏还是横屏，0为竖屏，1为横屏
	public void setScreenOrientation(int orientation) {
		// Maps the API value to an Android constant: landscape gives SENSOR_LANDSCAPE, and any
		// value other than the two known ones gives SENSOR, which lets the device rotate freely.
		switch (orientation) {
			case XxAPI.SCREEN_ORIENTATION_PORTRAIT:// 竖屏
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;
			case XxAPI.SCREEN_ORIENTATION_LANDSCAPE:// 横屏
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		}

		// Stores the Android ActivityInfo constant, not the value the caller passed in.
		XxBaseInfo.screenOrientation = orientation;
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean aContinue) {
		this.isContinue = aContinue;
	}

	/**
	 * Defaults to true, and only setContinue changes it.
	 */
	public boolean isContinue = true;

	public static ControlCenter getInstance() {
		// Created on the first call; after that every call returns the same object.
		if (instance == null) {
			instance = new ControlCenter();
		}
		return instance;
	}

	public String getVersion() {
		return "3.4.3";
	}

	public void inital(XxAppInfo info) {
		XxBaseInfo.gAppId = info.getAppId();
		XxBaseInfo.gAppKey = info.getAppKey();
		XxBaseInfo.gContext = info.getCtx();
		XxBaseInfo.gChannelId = info.getChannelId();
		// Resets any earlier session, so getAccount and isLogin need a new session object before
		// they can be called.
		XxBaseInfo.gSessionObj = null;
		XxBaseInfo.isYsdk = info.isYsdk();
		XxBaseInfo.gFloatViewPosition = info.getFloatViewPosition();
		LoginInfoUtils.setPath(info.getCtx());
	}

	public String getUserID() {
		if (XXSDK.getInstance().getUser() != null) {
			// Checks the XXSDK user but takes the uid from gSessionObj, and turns it into text by
			// joining it with an empty string.
			return XxBaseInfo.gSessionObj.getUid() + "";
		} else {
			return null;
		}
	}

	public String getAccount(Context context) {
		// The context is unused. The name is read straight from the session object, which must not
		// be null here.
		return XxBaseInfo.gSessionObj.getUname();
	}

	public String getSessionId(Context context) {
		if (!isLogin(context)) {
			return null;
		}

		// Returns the token only when the session uid is non-empty and XXSDK holds a user;
		// otherwise it returns null.
		if (XXSDK.getInstance().getUser() != null) {
			return XXSDK.getInstance().getUser().getToken();
		} else {
			return null;
		}
	}

	/**
	 * context is ignored and mActivity is used instead, so mActivity must be assigned before
	 * this is called.
	 */
	public void registerSuccess(Context context, String username, String password, String token, boolean isGuest) {
		autoLogin(mActivity, username, password, token, isGuest);
	}

	public void autoLogin(Context context, String username, String password, String token, boolean isGuest) {
		LoginControl.getInstance().startAutoLogin(context, username, password, token, isGuest);
	}

	public boolean isLogin(Context context) {
		// Counts as logged in when the session uid, turned into text, is non-empty.
		return TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid() + "") ? false : true;
	}

	/**
	 * context is cast to Activity to reach the fragment manager, so it must be one. A null
	 * payParam shows a toast, records a point and opens no dialog.
	 */
	public void pay(Context context, String choosePayType, XXPayParams payParam) {
		if (payParam == null) {
			ToastUtils.toastShow(context, "获取订单参数失败，请重新下单");
			PointUtils.reportPoint("get_pay_params_null", "");
			return;
		}

		// Written with the literal first, so a null gXinxinLogo falls through to the else branch.
		if ("redpacket".equals(XxBaseInfo.gXinxinLogo)) {
			XxPayDialog_redpacket dia = new XxPayDialog_redpacket();
			Bundle args = new Bundle();
			args.putSerializable("payParams", payParam);
			args.putString("payPlatform", choosePayType);
			dia.setArguments(args);
			// The commit is made with commitAllowingStateLoss, so it still goes through after the
			// activity has saved its state, at the risk of the dialog being lost if that state is
			// restored.
			if (!dia.isAdded() && !dia.isVisible() && !dia.isRemoving()) {
				((Activity) context).getFragmentManager().beginTransaction().add(dia, "XxPayDialog").commitAllowingStateLoss();
			} else {
				((Activity) context).getFragmentManager().beginTransaction().show(dia).commitAllowingStateLoss();
			}
		} else {
			DialogFragment dia = null;
			// A switch value of 1 picks HbPayDialog, and any other value picks PayDialog.
			if (DataUtil.getInstance().ALIHB_SWITCH() == 1) {
				dia = new HbPayDialog();
			} else {
				dia = new PayDialog();
			}
			// Both branches pass the same two arguments under the same keys, payParams and
			// payPlatform.
			Bundle args = new Bundle();
			args.putSerializable("payParams", payParam);
			args.putString("payPlatform", choosePayType);
			dia.setArguments(args);
			// This tag is "xxPayDialog", lower-case x, while the redpacket branch uses
			// "XxPayDialog", so a lookup by tag must match the branch that was taken.
			if (!dia.isAdded() && !dia.isVisible() && !dia.isRemoving()) {
				((Activity) context).getFragmentManager().beginTransaction().add(dia, "xxPayDialog").commitAllowingStateLoss();
			} else {
				((Activity) context).getFragmentManager().beginTransaction().show(dia).commitAllowingStateLoss();
			}
		}
	}
}
