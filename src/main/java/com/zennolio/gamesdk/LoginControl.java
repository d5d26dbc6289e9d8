/*
 * Drives the SDK login flow: login() either starts auto-login from saved credentials or shows a
 * login dialog picked by the skin value in XxBaseInfo.gXinxinLogo. Auto-login opens a loading
 * dialog whose callbacks either fall back to the manual dialog or post the saved account and
 * password to the "login" endpoint. A successful login stores the reply in XxBaseInfo.gSessionObj
 * and then calls startFloatViewService, which reads that object to save credentials, load config,
 * start float views and report the login JSON to XXSDK. Because startFloatViewService dereferences
 * gSessionObj, the session must be stored before it is called. The singleton keeps loginDialog
 * across calls, so a dialog is created once and re-added later.
 */
package com.zennolio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.skin.comic.dialog.LoginDialog_ecy;
import com.zennolio.skin.female.LoginDialog_female;
import com.zennolio.skin.redpacket.XxLoginDialog_redpacket;
import com.zennolio.skin.redpacket.XxRegisterQuickDialog_redpacket;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.zennolio.skin.rural.dialog.LoginDialog_ty;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import org.json.JSONObject;

/**
 * Held as a lazily created singleton so the cached loginDialog survives between login attempts.
 */
public class LoginControl {
	//SDK登录接口封装实现类
	
	public static final String TAG = "XxLoginControl";
	/**
	 * Channel and device identifiers, refreshed on each startFloatViewService call and copied into
	 * the login result JSON.
	 */
	public String mSiteId,mAgentId,mDeviceId;
	public static LoginControl mLoginControl;
	/**
	 * Created on demand by skin and kept afterwards; since it is only built while null, later
	 * calls reuse the first dialog class even if the skin value changes.
	 */
	public DialogFragment loginDialog;
	public static SystemService mSystemService;
	public boolean isautologin;//是否自动登录
	public boolean issavePsd = true;
	public Fragment prev;
	public XxRegisterQuickDialog_redpacket registerQuickDialog_redpacket;

	public static Handler mHandler;
	
	/**
	 * Creates the instance on the first call; every later call returns the same object.
	 */
	public static LoginControl getInstance() {
		if(mLoginControl == null){
			mLoginControl = new LoginControl();
		}
		return mLoginControl;
	}
	
	/**
	 * Each construction replaces the static SystemService, which is shared by all instances.
	 */
	public LoginControl(){
		mSystemService = new SystemService();
	}

	
	@SuppressLint("NewApi")
	public void login(final Activity act, boolean isVisible, final String title) {
		//登陆接口
		
		//关闭浮动窗口
		FloatView.getInstance().onDestroyFloatView();
		// The stored flag defaults to true, so auto-login is attempted unless it was explicitly
		// saved as false.
		boolean autoSign = (boolean) SPUtils.get(act, "isautologin", true);
		// All four must hold: flag on, non-empty saved account, non-empty saved password, and that
		// account present in the SD card login records; otherwise a dialog is shown.
		if(autoSign
				&& !TextUtils.isEmpty(XxUtils.getStringKeyForValue(act, "xinxin_account"))
				&& !TextUtils.isEmpty(XxUtils.getStringKeyForValue(act, "xinxin_password"))
				&& LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(act, "xinxin_account"))){
			initAutoLogin(act);
		}else{
			final FragmentManager fm = act.getFragmentManager();
			if(loginDialog == null) {
				// Chooses the dialog class from the skin string; any unmatched value, including
				// null-free unknown names, gets the basic LoginDialog.
				switch (XxBaseInfo.gXinxinLogo) {
					case "ecy"://漫画皮肤
						loginDialog = new LoginDialog_ecy();
						break;
					case "female"://小说_女频
						loginDialog =new LoginDialog_female();
						break;
					case "mori"://小说主游皮肤
						loginDialog = new LoginDialog_qudao_ss();
						break;
					case "rural"://农场皮肤
						loginDialog = new LoginDialog_ty();
						break;
					case "qiji"://修仙皮肤
						loginDialog = new LoginDialog_ty();
						break;
					// The red-packet skin returns here and lets showRedpacketLoginView decide
					// between register and login dialogs, so the add below is skipped.
					case "redpacket":
						showRedpacketLoginView(act);
						return;
					default://小说基础皮肤
						loginDialog = new LoginDialog();
						break;
				}
			}
			// The guard keeps one dialog instance from being added twice while it is already
			// attached, showing or being removed; commitAllowingStateLoss commits even after the
			// activity saved its state instead of throwing.
			if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
				PointUtils.reportPoint("loginDialog_call","");
				fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
	        }
		}
	}

	/**
	 * 初始化自动登录弹窗
	 * @param act
	 */
	private void initAutoLogin(final Activity act) {
		// A new loading dialog is built on each auto-login; the saved account is passed in and its
		// two callbacks decide whether to switch to manual login or send the saved credentials.
		SwiAccountLoadingDialog swiAccountLoadingDialog=new SwiAccountLoadingDialog();
		swiAccountLoadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
			@SuppressLint("NewApi")
			@Override
			public void swiAccount() {
				//关闭浮动窗口
				FloatView.getInstance().onDestroyFloatView();
				// Repeats login()'s dialog choice, with "rural" and "qiji" sharing one case and no
				// loginDialog_call point reported.
				final FragmentManager fm = act.getFragmentManager();
				if(loginDialog == null) {
					switch (XxBaseInfo.gXinxinLogo) {
						case "ecy":
							loginDialog = new LoginDialog_ecy();
							break;
						case "female"://女频
							loginDialog=new LoginDialog_female();
							break;
						case "mori"://主游模式
							loginDialog = new LoginDialog_qudao_ss();
							break;
						case "rural":
						case "qiji":
							loginDialog = new LoginDialog_ty();
							break;
						case "redpacket":
							showRedpacketLoginView(act);
							return;
						default:
							loginDialog = new LoginDialog();
							break;
					}
				}
				if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
					fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
				}
			}

			@Override
			public void timeOutLogin() {
				//校验登录验证
				if (VerificationCodeManager.getDefault().needVerifyByLogin()){
					VerificationCodeManager.getDefault().initVerification(act, new VerifyAfterListern() {
						@Override
						public void verifySuccessfully() {
							authLogin(act);
						}

						@Override
						public void verificationFailed() {

						}
					});
				}else {
					authLogin(act);
				}
			}
		},XxUtils.getStringKeyForValue(act, "xinxin_account"));
		// The loading dialog is added under the activity's simple class name as its tag.
		if (!swiAccountLoadingDialog.isAdded() && !swiAccountLoadingDialog.isVisible() && !swiAccountLoadingDialog.isRemoving() && swiAccountLoadingDialog.getTag() == null) {
			FragmentTransaction transaction = act.getFragmentManager().beginTransaction();
			transaction.add
					(swiAccountLoadingDialog, act.getClass().getSimpleName());
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 登录认证
	 * @param act
	 */
	private void authLogin(final Activity act) {
		// Both values come from the same stored keys that login() checked were non-empty before
		// choosing auto-login.
		String account = XxUtils.getStringKeyForValue(act, "xinxin_account");
		String passWord = XxUtils.getStringKeyForValue(act, "xinxin_password");
		//密码长度为32时type为2，否则为1
		int type = 1;
		// Example: a stored 32-character password is sent with type=2, a 10-character one with
		// type=1.
		if(passWord.length() == 32){
            type = 2;
        }
		XxHttpUtils.getInstance()
				.postBASE_URL()
				.addDo("login")
				.addParams("wx_app_id", XXHttpUtils.getStringFromMateData(act,"XX_WX_APPID"))
				.addParams("uname", account)
				.addParams("pwd", passWord)
				.addParams("type",type+"")
				.build()
				.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

					@Override
					public void onNext(final LoginReturn loginReturn) {
						// Stored before startFloatViewService, which builds the login result from
						// this object.
						XxBaseInfo.gSessionObj = loginReturn;
						LogUtil.i("LoginReturn:"+loginReturn.toString());
						// Saved credentials are re-saved with issavePsd true on this path.
						getInstance().startFloatViewService(act, account, passWord, true);
						LogReportUtils.getDefault().onLoginReport(loginReturn);
						DataReportUtils.getDefault().onLoginReport(loginReturn);
						// Only in red-packet mode or when MORI_SDK_URL() is true does next_step
						// open a web page; an empty or unrecognised next_step opens nothing.
						if("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()){
							//如果当前是红包模式
							if(!TextUtils.isEmpty(loginReturn.getNext_step())){
								//如果next_step字段不为空
								switch (loginReturn.getNext_step()) {
									case "red_packet":
										XxWebActivity_redpacket.startAct(act,XxBaseInfo.MIXED_SDK_URL,MethodConstant.REDPACKET);
										break;
									case "announcement":
										XxWebActivity_redpacket.startAct(act,XxBaseInfo.MIXED_SDK_URL,MethodConstant.NOTIC);
										break;
									case "gift_bag":
										XxWebActivity_redpacket.startAct(act,XxBaseInfo.MIXED_SDK_URL,MethodConstant.GIFTBAG);
										break;
								}
							}
						}
					}

					@Override
					public void onError(int errcode, String errorMsg) {
						// Closes any loading dialog and shows the server message; the user is left
						// without a session.
						XxLoadingDialog.cancelDialogForLoading();
						ToastUtils.toastShow(act, errorMsg);
					}

					@Override
					public void onErrorBySm(LoginReturn loginReturn) {
						//如果防沉迷
						if(loginReturn.getIs_sm_pop()==1){
							DialogManager.getDefault().showPreventIndulgenceTipsDialog(act, loginReturn.getSm_buttons(), loginReturn.getSm_message());
						}
					}
				});
	}

	/**
	 * Unlike authLogin this also sends the phpsessid token and works on XxBaseInfo.gContext, which
	 * must be an Activity for the casts below.
	 */
	public void startAutoLogin(final Context context, final String account, final String passWord, String token, final boolean isInput) {
		//自动登陆

		try {
			//密码长度为32时type为2，否则为1
			int type = 1;
			// Same rule as authLogin: a 32-character password sends type=2, anything else type=1.
			if(passWord.length() == 32){
				type = 2;
			}
			XxHttpUtils.getInstance()
					.postBASE_URL()
					.addDo("login")
					.addParams("uname", account)
					.addParams("wx_app_id", XXHttpUtils.getStringFromMateData(XxBaseInfo.gContext,"XX_WX_APPID"))
					.addParams("pwd", passWord)
					.addParams("phpsessid", token)
					.addParams("type",type+"")
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						public void onNext(final LoginReturn loginReturn) {
							XxBaseInfo.gSessionObj = loginReturn;
							LogUtil.i("LoginReturn:"+loginReturn.toString());
							// With isInput false only the session is stored: no register dialog,
							// float view, reports or login callback follow.
							if(!isInput){
								return;
							}
							// The RegisterQuickDialog receives the account and password just used.
							final RegisterQuickDialog signDialog = new RegisterQuickDialog();
							signDialog.setData(XxBaseInfo.gContext, account, passWord);
							FragmentTransaction transaction = ((Activity)XxBaseInfo.gContext).getFragmentManager().beginTransaction();
							transaction.add(signDialog, "SignDialog");
							transaction.commitAllowingStateLoss();
							// Whether the password is saved follows the "savepsd" preference,
							// which defaults to true.
							LoginControl.this.startFloatViewService((Activity)XxBaseInfo.gContext, account, passWord,(boolean)SPUtils.get(XxBaseInfo.gContext,"savepsd",true));
							LogReportUtils.getDefault().onLoginReport(loginReturn);
							DataReportUtils.getDefault().onLoginReport(loginReturn);
							if("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()){
								//如果当前是红包模式
								if(!TextUtils.isEmpty(loginReturn.getNext_step())){
									//如果next_step字段不为空
									switch (loginReturn.getNext_step()) {
										case "red_packet":
											XxWebActivity_redpacket.startAct(XxBaseInfo.gContext,XxBaseInfo.MIXED_SDK_URL,MethodConstant.REDPACKET);
											break;
										case "announcement":
											XxWebActivity_redpacket.startAct(XxBaseInfo.gContext,XxBaseInfo.MIXED_SDK_URL,MethodConstant.NOTIC);
											break;
										case "gift_bag":
											XxWebActivity_redpacket.startAct(XxBaseInfo.gContext,XxBaseInfo.MIXED_SDK_URL,MethodConstant.GIFTBAG);
											break;
									}
								}
							}
						}

						@Override
						public void onError(int errcode, String errorMsg) {
							XxLoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(XxBaseInfo.gContext, errorMsg);
						}

						@Override
						public void onErrorBySm(LoginReturn loginReturn) {
							//如果防沉迷
							if(loginReturn.getIs_sm_pop()==1){
								DialogManager.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, loginReturn.getSm_buttons(), loginReturn.getSm_message());
							}
						}
					});
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are printed and swallowed;
			// server failures arrive through onError instead.
			e.printStackTrace();
		}
	}

	/**
	 * Completes a login: precondition is a non-null XxBaseInfo.gSessionObj, since its name and
	 * session id are read unguarded below.
	 */
	public void startFloatViewService(Activity act, final String account, String passWord, boolean issavePsd){
		//获取渠道参数等等
		mAgentId = CommonFunctionUtils.getAgentId(act);
		mSiteId = CommonFunctionUtils.getSiteId(act);
		mDeviceId = Util.getDeviceParams(act);
		XxLoadingDialog.cancelDialogForLoading();
		// Dismisses the cached login dialog if one exists, whether or not it is showing.
		if(loginDialog != null) loginDialog.dismiss();
		//将登陆信息保存到本地
		if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(passWord)){
			LoginInfoUtils.addLoginInfoToSDCard(act, account, passWord, issavePsd);
		}

		// The float view starts whether config loading fails or succeeds; on success the config
		// data is saved as JSON under "LOGINDATA" and the activity float view starts only when the
		// coupon flag is on.
		getConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

			@Override
			public void onError(int errcode, String errorMsg) {
				FloatView.getInstance().startFloatView(act);
				LogUtil.e("获取配置失败："+errorMsg);
			}

			@Override
			public void onNext(LoginConfigBean loginConfigBean) {
				SPUtils.put(act, "LOGINDATA", JsonUtils.toJson(loginConfigBean.getData()));

				FloatView.getInstance().startFloatView(act);
				if (loginConfigBean.getData().isCouponHdState()){
					//启动活动飘窗控制类
					ActivityFloatView.getInstance().startFloatView(act,loginConfigBean.getData().getCouponHdUrl());
				}
			}
		});

		try {
			//Android 8.0及以上用自定义布局的吐司显示欢迎语
			if(Build.VERSION.SDK_INT>25){
				View toastRoot= LayoutInflater.from(act).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_swiaccountloading"),null);
				TextView msg= toastRoot.findViewById(XxUtils.addRInfo("id","xinxin_tv_loading_text"));
				msg.setText("亲爱的"+account+",欢迎回来");
				Toast toast=new Toast(act);
				toast.setGravity(Gravity.TOP,0,0);
				toast.setView(toastRoot);
				toast.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		//回调登录成功信息
		String loginParam = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj.getSessionid(),
				mDeviceId, mAgentId, mSiteId, "1");
		XXSDK.getInstance().onLoginResult(loginParam);
		if (XxBaseInfo.gSessionObj!=null){
			// Example: bps 1 with bindPhone "0" shows the forced binding prompt; bindPhone "1" or
			// bps 0 shows nothing. The right button opens phone binding with isForce true.
			if (XxBaseInfo.gSessionObj.getBps()==1&&!"1".equals(XxBaseInfo.gSessionObj.getBindPhone()))//强制绑定
	        {
				DialogManager.getDefault().showCommonDialog(act, "温馨提示", act.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true,
						false, true, new ClickCallback() {
							@Override
							public void onRightClick() {
								Bundle bundle = new Bundle();
								bundle.putBoolean("isForce", true);
								DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, bundle);
							}

							@Override
							public void onLeftClick() {

							}
						});
	        }
			// The tips dialog needs all of: non-null sm_s, its login value 1, and is_sm_pop 1.
			if (XxBaseInfo.gSessionObj.getSm_s()!=null&&XxBaseInfo.gSessionObj.getSm_s().getLogin()==1){
				//如果防沉迷开关开启并弹窗
				if (XxBaseInfo.gSessionObj.getIs_sm_pop()==1){
					//弹窗
					DialogManager.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, XxBaseInfo.gSessionObj.getSm_buttons(), XxBaseInfo.gSessionObj.getSm_message());
				}

			}
		}

	}

	/**
	 * Requests "loginInitConfig", sending the session user name or an empty string when there is
	 * no session or name.
	 */
	private void getConfig(CommomCallBack callback)
	{
		XxHttpUtils
				.getInstance()
				.postDATAS_URL()
				.addDo("loginInitConfig")
				.addParams("uname", XxBaseInfo.gSessionObj!=null&&XxBaseInfo.gSessionObj.getUname()!=null?XxBaseInfo.gSessionObj.getUname():"")
				.build().execute(callback);
	}

	/**
	 * A failing put is printed and the partly filled object is still returned as a string.
	 */
	private String getXinxinLoginParam(String userName, String sessionId, String deviceId, String agentId, String siteId, String loginCount)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", userName);
			jsonObject.put("sessionid", sessionId);
			jsonObject.put("uuid", deviceId);
			jsonObject.put("agent_id", agentId);
			jsonObject.put("site_id", siteId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 显示红包模式登录界面的方法
	 * @param act
	 */
	private void showRedpacketLoginView(Activity act){
		//读取是否引导注册的配置
		boolean is_ybb_guide = false;
		try {
			if (act.getResources().getIdentifier("is_yyb_guide", "string", act.getPackageName()) > 0) {
				is_ybb_guide = Boolean.valueOf(act.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("xinxin","is_yyb_guide:"+is_ybb_guide);
		// Without guide mode and with no saved login records, the register dialog is shown; any
		// saved record or guide mode leads to the login dialog.
		if(!is_ybb_guide &&
				(LoginInfoUtils.getLoginInfoFormSDCard() == null || LoginInfoUtils.getLoginInfoFormSDCard().size() <= 0)){
			//如果不是引导注册且本地没有登录记录，弹出注册弹窗
			if(registerQuickDialog_redpacket == null){
				registerQuickDialog_redpacket = new XxRegisterQuickDialog_redpacket();
			}
			final FragmentManager fm = act.getFragmentManager();
			//弹出注册弹窗
			if (!registerQuickDialog_redpacket.isAdded() && !registerQuickDialog_redpacket.isVisible() && !registerQuickDialog_redpacket.isRemoving() && registerQuickDialog_redpacket.getTag() == null) {
				fm.beginTransaction().add(registerQuickDialog_redpacket, "registerdialog").commitAllowingStateLoss();
			}
		}else{
			//否则弹出登录界面
			if (loginDialog == null) {
				loginDialog = new XxLoginDialog_redpacket();
			}
			final FragmentManager fm = act.getFragmentManager();
			if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
				fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
	        }
		}
	}

	/**
	 * The handler is static, so one value is shared process-wide regardless of instance.
	 */
	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		LoginControl.mHandler = mHandler;
	}
	

}
