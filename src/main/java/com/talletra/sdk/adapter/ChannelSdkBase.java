/*
 * Base class for a channel adapter. It tracks an init and login state and turns subclass hooks
 * into XXSDK results. Callers use initSDK, loginSDK, logoutSDK and paySDK, which log and then call
 * the abstract init, login, logout and pay that a subclass implements for its channel. The
 * subclass reports outcomes back through initSucc, loginSucc and the other success and failure
 * methods, which update state or forward a fixed code to XXSDK.onResult. A login requested before
 * init completes is remembered and replayed by initSucc.
 */
package com.talletra.sdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class ChannelSdkBase {

	/**
	 * Written by initSDK and loginSDK (Initing, Login) and by initSucc and loginSucc (Inited,
	 * Logined); read only through ordinal comparisons.
	 */
	protected SDKState state = SDKState.StateDefault;
	/**
	 * Set when loginSDK runs before init is done; initSucc clears it and retries the login.
	 */
	private boolean loginAfterInit;

	protected Activity activity;
	
	/**
	 * Declaration order matters because the is* checks compare ordinals. For example, StateLogin
	 * (3) also counts as inited (3 >= 2), and reordering the constants would change every check.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	public boolean isInvokeLogin() {
		return state.ordinal() >= SDKState.StateLogin.ordinal();
	}
	
	public ChannelSdkBase() {
		activity = XXSDK.getInstance().getContext();
	}

	private void parseSDKParams(XXSDKParams params) {
		Log.i("xinxin", "f get params");
		getParams(params);
	}

	public void initSDK(XXSDKParams params) {
		parseSDKParams(params);

		Log.i("xinxin", "f init sdk");
		this.state = SDKState.StateIniting;
		init();

		// A login requested before init finished is run by initSucc once init succeeds.
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("xinxin", "f login sdk");
		// Until init succeeds, the login is deferred to initSucc and init is started unless it runs
		// already. With no network, nothing happens and no result is reported.
		if (!this.isInited()) {
			loginAfterInit = true;
			if (this.state != SDKState.StateIniting) {
				this.state = SDKState.StateIniting;
				init();
			}
		} else if (XXSDKTools
				.isNetworkAvailable(XXSDK.getInstance().getContext())) {

			this.state = SDKState.StateLogin;
			login();
		}
	}

	public void logoutSDK() {
		Log.i("xinxin", "f logout sdk");
		logout();
	}

	public void paySDK(XXPayParams params) {
		Log.i("xinxin", "f pay sdk");
		pay(params);

	}

	protected abstract void init();

	protected abstract void getParams(XXSDKParams params);

	protected abstract void login();

	protected abstract void logout();

	protected abstract void exit();

	protected abstract void pay(XXPayParams params);

	/**
	 * The state is set before loginSDK is called, so the retried login passes isInited and reaches
	 * login() instead of being deferred again.
	 */
	protected void initSucc() {
		this.state = SDKState.StateInited;
		XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS,
				"init success");
		Log.i("xinxin", "init success");
		if (loginAfterInit) {
			loginAfterInit = false;
			loginSDK();
		}
	}

	/**
	 * Only records the state; the subclass delivers the login payload to XXSDK itself.
	 */
	protected void loginSucc() {

		this.state = SDKState.StateLogined;

	}

	protected void logoutSucc() {

		XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS,
				"logout success");
	}

	protected void exitSucc() {

		XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS,
				"exit success");
	}

	protected void paySucc() {

		XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS,
				"pay success");
	}

	protected void payFail() {
		XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL,
				"pay fail");
	}

	protected void payCancel() {

		XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL,
				"pay cancel");
	}

	/**
	 * Builds the login JSON handed to XXSDK. If a put throws, the stack trace is printed and the
	 * keys added so far are still returned; for example, only userID and token remain if the uuid
	 * lookup fails.
	 */
	protected String getThirdLoginParam (String userId, String token)
	{
	    JSONObject param = new JSONObject ();
	    try
	    {
	        param.put ("userID", userId);
	        param.put ("token", token);
	        param.put("uuid",  Util.getDeviceParams(XXSDK.getInstance().getContext()));
	        param.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
	        param.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
	    }
	    catch (Exception e)
      {
	        e.printStackTrace ();
      }

	    return param.toString ();
	}
}
