/*
 * Singleton entry point a game calls into. Activity lifecycle callbacks, login, logout, payment,
 * exit, verification and phone binding are forwarded to XxConnectSDK, while the current user id,
 * session and account name are read from ControlCenter. onLauncherCreate reads the channel ID from
 * manifest meta-data to decide whether multi-Activity mode applies. submitExtendData posts role
 * data to the server, caches a role snapshot in shared preferences and passes the data to the log
 * reporter. requestPermissions merges a base permission list with the caller's list, requests
 * them, and on denial shows blocking dialogs that either retry or end the process.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fendatro.sdk.API;
import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.XxExitDialog;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.bean.UserData;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK外部调用接口
 */
public class XxAPI {

	/**
	 * Strong reference to the launcher activity, stored on the first multi-Activity
	 * onLauncherCreate; later launcher calls find it non-null and only log.
	 */
	private Activity mFirstActivity;//记录第一个Activity
	/**
	 * Weak reference to the launcher activity, set only when multi-Activity mode is chosen;
	 * onLauncherCreate reads it right after setting it.
	 */
	private WeakReference<Activity>reference;
	/**
	 * Grows across calls: initPerms adds to it and never clears it, so permissions asked for
	 * earlier are included in every later request.
	 */
	private Set<String> permsSet=new HashSet<String>();

	/**
	 * 竖屏
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	/**
	 * 横屏
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	/**
	 * 根据物理感应方向
	 */
	public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int PERMISSIONS_REQUEST  = 1010;
    
    /**
     * Created lazily by getInstance and reused afterwards, so the instance fields above are shared
     * by every caller.
     */
    private static XxAPI mInstance = null;
    
	/**
	 * 当前渠道是否为多Activity模式
	 */
    public boolean mIsMoreAct = false;
    
    private XxAPI(){
    	
    }
    
    public static XxAPI getInstance(){
    	if(mInstance == null){
    		mInstance = new XxAPI();
    	}
    	
    	return mInstance;
    }
    
    
	/**
	 * 初始化
	 */
	public void initSDK(Activity activity, Bundle savedInstanceState, XxSDKCallBack callBack){
		// Without an activity the call is logged and dropped, and XxConnectSDK is never reached.
		if(activity == null){
			LogUtil.e("initSDK:activity is null!");
			return;
		}
		XxConnectSDK.getInstance().initSDK(activity, savedInstanceState, callBack);
	}
	
	public void onLauncherCreate(Activity activity){
		int channelID=XXHttpUtils.getIntFromMateData(activity,"XINXIN_CHANNELID");
		// Multi-Activity mode is chosen for a fixed set of channel IDs, and for channel 5005 only
		// when the XINXIN_ISYSDK meta-data flag is true; any other ID resets the flag to false.
		if(channelID==56||channelID==122||channelID==5010 || channelID == 5029||(channelID==5005 && XXHttpUtils.getBooleanFromMateData(activity,"XINXIN_ISYSDK"))){
				mIsMoreAct=true;
				reference=new WeakReference<Activity>(activity);
		}else {
			mIsMoreAct=false;
		}
		LogUtil.i("mIsMoreAct:"+mIsMoreAct+";activity:"+activity.getClass().getSimpleName());
		// Forwarded before the first-activity bookkeeping below, so the API singleton sees every
		// launcher activity whatever the mode.
		API.getInstance().onLauncherCreate(activity);
		// In multi-Activity mode the first call records the activity as mFirstActivity; once it is
		// set, later calls take the logging branch and leave it unchanged.
		if(mIsMoreAct){
			if(mFirstActivity!=null&&!mFirstActivity.equals(this)){
				LogUtil.i("splash finish");
			}else {
				mFirstActivity=reference.get();
			}
		}
	}

	public void onLauncherNewIntent(Intent intent){
		API.getInstance().onLauncherNewIntent(intent);
		if(mIsMoreAct){
		}
	}

	/**
	 * SDK生命周期函数：在游戏Activity的onConfigurationChanged中调用
	 */
    public void onConfigurationChanged(Configuration newConfig){
    	XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * SDK生命周期函数：在游戏Activity的onPause中调用
     */
    public void onPause(){
    	XxConnectSDK.getInstance().onPause();
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onResume中调用
	 */
    public void onResume(){
    	XxConnectSDK.getInstance().onResume();
    }

    public void onRestart(){
    	XxConnectSDK.getInstance().onRestart();
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onStart中调用
	 */
    public void onStart(){
    	XxConnectSDK.getInstance().onStart();
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onStop中调用
	 */
    public void onStop(){
    	XxConnectSDK.getInstance().onStop();
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onDestroy中调用
	 */
    public void onDestroy(){
    	XxConnectSDK.getInstance().onDestroy();
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onNewIntent中调用
	 */
    public void onNewIntent(Intent intent){
    	XxConnectSDK.getInstance().onNewIntent(intent);
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onWindowFocusChanged中调用
	 */
    public void onWindowFocusChanged(boolean hasFocus){
    	XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onActivityResult中调用
	 */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * SDK生命周期函数：在游戏Activity的onRequestPermissionsResult中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions,grantResults);
    }

	/**
	 * SDK生命周期函数：在游戏Activity的onSaveInstanceState中调用
	 */
    public void onSaveInstanceState(Bundle outState){
    	XxConnectSDK.getInstance().onSaveInstanceState(outState);
    }

	/**
	 * 设置实名认证回调监听器
	 */
	public void setAuthenticationCallBack(AuthenticationCallBack authenicationListener) {

		XxConnectSDK.getInstance().setAuthenticationCallBack(authenicationListener);
	}

	/**
	 * 强制验证
	 * @param activity activity对象
	 * @param authenicationListener 实名认证状态监听器
	 */
	public void forceVerify(Activity activity,AuthenticationCallBack authenicationListener){

		XxConnectSDK.getInstance().sdkForceVerify(activity,authenicationListener);
	}

	/**
	 * 获取用户实名认证信息
	 * @param callback 认证信息回调接口
	 */
	public void doGetVerifiedInfo(VerifiedInfoCallback callback) {
		XxConnectSDK.getInstance().getUserInfo( callback);
	}

	/**
	 * 手机绑定
	 * @param activity activity对象
	 * @param callback  回调接口
	 */
    public void bindPhone(Activity activity, BindPhoneCallBack callback){

		XxConnectSDK.getInstance().sdkBindPhone(activity,callback);
	}

     /**
     * 登录界面
     * @param activity 当前上下文
     */
    public void login(Activity activity){
    	// With no network the call returns silently and sdkLogin is not reached.
    	if (!CommonFunctionUtils.isNetWorkAvailable(activity)) return;
    	XxConnectSDK.getInstance().sdkLogin(activity);
    }

	/**
	 * 退出登录<br>
	 * @param activity 当前上下文
	 */
    public void logout(Activity activity){
    	XxConnectSDK.getInstance().sdkLogout(activity);
    }

	/**
	 * <br>
	 * 点击游戏退出按钮时调用<br>
	 * @param activity 当前上下文
	 * @param xxExitListener 退出监听
	 */
    public void exit(Activity activity, XxExitListener xxExitListener) {

        // Shows the SDK's own confirmation dialog fragment, and the listener receives the user's
        // choice.
        XxExitDialog xxExitDialog=new XxExitDialog(xxExitListener);
        xxExitDialog.show(activity.getFragmentManager(), "退出确认");
    }

    /**
     * Leaves the exit screen to the connected channel through sdkExit instead of the built-in
     * dialog.
     */
    public void exit(Activity activity){
    	//sdk 接入方的退出界面回调
    	XxConnectSDK.getInstance().sdkExit(activity);
    }

	/**
	 * 支付接口<br>
	 * @param activity 当前上下文
	 * @param payInfoParams 包含支付需要的参数信息
	 */
    public void pay(Activity activity,XXPayParams payInfoParams){
    	XxConnectSDK.getInstance().sdkPay(activity, payInfoParams);
    }

	/**
	 * 获取当前用户ID
	 */
    public  String getUid(){
    	// Read from ControlCenter, not from the XXSDK user object that submitExtendData consults.
    	return ControlCenter.getInstance().getUserID();
    }

	/**
	 * 获取当前用户登录sessionId
	 */
    public String getSessionId(Context context){
    	return ControlCenter.getInstance().getSessionId(context);
    }

	/**
	 * 获取当前用户登录帐号名
	 */
    public String getAccountName(Context context){
    	return ControlCenter.getInstance().getAccount(context);
    }

	/**
	 * 提交扩展数据（角色数据上报）
	 * @param activity  当前上下文
	 * @param data 用户上报数据对象
	 */
	public void submitExtendData(Activity activity, XXUserExtraData data){

		// For channels other than Xinxin, the role data is also handed to the channel user plugin
		// before the SDK's own upload below.
		if (!XxConnectSDK.getInstance().isXinxin()) {
			XinxinUser.getInstance().submitExtraData(data);
		}

    	// Stays empty when no extra parameters are given or they are not valid JSON. Otherwise the
    	// string is parsed and re-serialised, so a JSON object written with spaces is sent in
    	// compact form.
    	String additional_parameters = "";
		if (!TextUtils.isEmpty(data.getAdditionalParameters())) {

			try {
				additional_parameters = new JSONObject(data.getAdditionalParameters()).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Left empty if reading device parameters throws, so the upload still goes ahead with a
		// blank imei field.
		String device = "";
    	try {
			Log.i("xinxin", "datatype:" + data.getDataType() + " serverId:" + data.getServerID() +
					" ServerName:" + data.getServerName() + " RoleID:" + data.getRoleID() +
					" RoleName:" + data.getRoleName() + " RoleLevel:" + data.getRoleLevel()+
					" event_type:" + data.getEventType()+ " additional_parameters:" + data.getAdditionalParameters()+ " MoneyNum:" + data.getMoneyNum());

			device = Util.getDeviceParams(XxBaseInfo.gContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent before the local caching below. Fields are turned into strings with + "", so a null
		// role name is sent as the text null. When no user is logged in, userid falls back to the
		// id carried in data and uname to nologin.
		XxHttpUtils.getInstance().post().url(BaseService.getInstance().SUBMIT_DATA())
				.addParams("mtype", XxBaseInfo.gChannelId)
				.addParams("dataType", data.getDataType() + "")
				.addParams("serverID", data.getServerID())
				.addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
				.addParams("serverName", data.getServerName())
				.addParams("roleID", data.getRoleID())
				.addParams("roleName", data.getRoleName() + "")
				.addParams("roleLevel", data.getRoleLevel() + "")
				.addParams("role_career", data.getProfession() + "")
				.addParams("role_sex", data.getGender() + "")
				.addParams("role_create_time", data.getRoleCreateTime() + "")
				.addParams("fight", data.getPower() + "")
				.addParams("vip_level", data.getVip() + "")

				.addParams("event_type", data.getEventType() + "")
				.addParams("additional_parameters",additional_parameters)
				.addParams("moneyNum", data.getMoneyNum())

				.addParams("imei", device)
				.addParams("userid", XXSDK.getInstance().getUser() == null ? (data.getUserId() + "") : XXSDK.getInstance().getUser().getUserID() + "")
				.addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : (XXSDK.getInstance().getUser().getUsername() + ""))
				.build().execute();

		// 红包活动页（悬浮菜单红包、WebJs.getUserData）读取的角色信息
		UserData userData = new UserData();
		// Only the role and server id, name and level fields are kept, stored as one JSON string
		// under a single preference key.
		userData.setRole_id(data.getRoleID());
		userData.setRole_name(data.getRoleName());
		userData.setRole_level(data.getRoleLevel());
		userData.setServer_id(data.getServerID());
		userData.setServer_name(data.getServerName());
		SPUtils.put(activity, XXCode.XINXIN_REDPACKET_USERDATA, JsonUtils.toJson(userData));

		// The log reporter receives the original data object last, after the upload has been
		// issued and the snapshot saved.
		LogReportUtils.getDefault().onSubmitExtendDataReport(data);
    }
    
    public void setScreenOrientation(int orientation){
    	// No range check here; the value is passed to ControlCenter as given.
    	ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * 打印当前SDK版本号，接入检查用。
     * 可不调用
     */
    public void printVersion(){

        Log.i("version","3.4.2");
    }

	public void onPermissionsResult(Activity activity,
									int requestCode, String[] permissions,
									int[] grantResults, XxPermissionCallbackAdapter callback) {


	}

	/**
	 * 申请权限
	 */
	public void requestPermissions(final Activity activity, final String[] permission,
								   final XxPermissionCallbackAdapter callback){

		/**
		 * 1.加载提前的权限列表
		 * 2.request 自定义权限
		 * 3.回调 给到 游戏主工程
		 * */
		if (PermissionTools.isOldPermissionSystem(activity)) {

			// On the old permission system nothing is requested, and success is reported at once.
			LogUtil.i("isOldPermissionSystem");

			if (callback != null) {
				callback.hasPermission();
			}
		} else {

			// The caller's list is merged with the base list and everything already gathered in
			// permsSet before the request.
			String[] perms=initPerms(permission);
			checkPermission(activity,perms,callback);
		}
	}

	/**
	 * 检查并申请权限，被拒绝时弹窗提示，拒绝授权则退出游戏
	 */
	final void checkPermission(final Activity activity, final String[] perms, final XxPermissionCallback callback) {
		LogUtil.i("start request permission");
		// Both outcomes arrive through this listener. The callback only ever hears of success,
		// because the denial path either retries or ends the process.
		SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(perms), new CheckRequestPermissionsListener() {
			@Override
			public void onAllPermissionOk(Permission[] permissions) {
				if (callback != null) {
					callback.hasPermission();
				}
			}

			@Override
			public void onPermissionDenied(Permission[] permissions) {
				// Only the first denied permission decides which dialog appears. When rationale is
				// indicated, confirm re-enters checkPermission with the same list, looping until
				// the permissions are granted or the user cancels; cancel finishes the activity
				// and exits the process.
				if (permissions[0].shouldRationale()) {
					showDialog(activity, "提示", "游戏运行需要一些必要的权限，请给予授权", false, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkPermission(activity, perms, callback);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
							System.exit(0);
						}
					});
				} else {
					// Otherwise the dialog hides its cancel button, so the second listener is
					// never attached. Confirm opens the application settings, then finishes the
					// activity and exits the process.
					showDialog(activity, "提示", "游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏", true, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SoulPermission.getInstance().goApplicationSettings();
							activity.finish();
							System.exit(0);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
							System.exit(0);
						}
					});
				}
			}
		});
	}

	/**
	 * 显示提示弹窗，hideCancel为true时不显示取消按钮
	 */
	final void showDialog(Activity activity, String title, String message, boolean hideCancel,
						  DialogInterface.OnClickListener confirmListener,
						  DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the back key cannot dismiss it and one of the buttons must be chosen.
		builder.setCancelable(false);
		if (!hideCancel) {
			builder.setNegativeButton("取消", cancelListener);
		}
		builder.setPositiveButton("确认", confirmListener);
		builder.show();
	}

	private String[] initPerms(String[]perms) {
		// Example: with base list {A} and a first call for [B], the set becomes {A,B}; a second
		// call for [C] returns {A,B,C}, because B is kept. The returned array follows HashSet
		// order, not input order.
		permsSet.addAll(new HashSet<String>(Arrays.asList(PermissionUtil.perms)));
		// Null or empty input yields only the base list plus anything kept from earlier calls.
		if (perms != null && perms.length > 0) {

			HashSet<String> hashSet = new HashSet<String>(Arrays.asList(perms));
			permsSet.addAll(hashSet);
		}

		String[] tmpPerms = new String[permsSet.size()];
		return permsSet.toArray(tmpPerms);
	}



}
