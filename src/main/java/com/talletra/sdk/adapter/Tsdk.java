/*
 * Adapter that binds the base init, login and pay flow to the channel SDK reached through
 * API.getInstance(). init registers an activity-lifecycle callback that forwards each event to
 * API, then starts API.initSDK with an SDKCallBack. That callback is the path by which channel
 * results come back, calling the base success and failure methods or XXSDK directly. login, logout
 * and pay only issue requests; their outcomes arrive later through the callback. pay and
 * submitExtraData copy fields from the XX parameter types into the channel's PayParams and
 * UserExtraData before handing them to API.
 */
package com.talletra.sdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fendatro.PayParams;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tsdk extends ChannelSdkBase {

	private Tsdk() {
		
	}
	
	private static Tsdk mInstance;
	/**
	 * Creates the single adapter on the first call; the base constructor captures the XXSDK
	 * context at that moment.
	 */
	public static Tsdk getInstance() {
		if (mInstance == null)
		mInstance = new Tsdk();
		return mInstance;
	}
	
	@Override
	public void exit() {

		Log.i("xinxin", "exit sdk");
		API.getInstance().exit(activity);
	}

	@Override
	public void getParams(XXSDKParams params) {

	}
    @Override
    public void init() {
    	Log.i("xinxin", "s init sdk");
    	// Refreshes activity from XXSDK, so the lifecycle forwarding and all later API calls use
    	// the context that is current when init runs.
    	activity=XXSDK.getInstance().getContext();
    	
    	// Each lifecycle event the host reports is passed straight to API. Events that take an
    	// activity use the adapter's activity field, read at the moment the event fires.
    	XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
    		
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                API.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                // Back press asks the channel to exit; if the channel confirms, onExitResult
                // reports exit success.
                API.getInstance().exit(Tsdk.this.activity);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                API.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onDestroy() {
                API.getInstance().onDestroy(Tsdk.this.activity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                API.getInstance().onNewIntent(intent);
            }

            @Override
            public void onPause() {
                API.getInstance().onPause(Tsdk.this.activity);
            }

            @Override
            public void onRestart() {
                API.getInstance().onRestart(Tsdk.this.activity);
            }

            @Override
            public void onResume() {
                API.getInstance().onResume(Tsdk.this.activity);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                API.getInstance().onSaveInstanceState(outState);
            }

            @Override
            public void onStart() {
                API.getInstance().onStart(Tsdk.this.activity);
            }

            @Override
            public void onStop() {
                API.getInstance().onStop(Tsdk.this.activity);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                API.getInstance().onWindowFocusChanged(hasFocus);
            }
        });
    	
        // The Bundle passed here is empty, so no init options reach the channel from this call.
        // Results of later login, logout and pay calls come back through this callback.
        API.getInstance().initSDK(activity, new Bundle(), new SDKCallBack() {

            @Override
            public void onExitResult(boolean state) {
                // A false result reports nothing to XXSDK.
                if (state) {
                    Tsdk.this.exitSucc();
                }
            }

            @Override
            public void onExtension(ExtensionBean ebean) {
            }

            @Override
            public void onInitResult(int state) {
            	// The state value is only logged; initSucc runs for any value, which also replays
            	// a login that was requested before init finished.
            	Log.i("xinxin", "init success:" + state);
                // 初始化成功标志
                Tsdk.this.initSucc();
            }

            @Override
            public void onLoginResult(SDKUser user) {
            	Log.i("xinxin", "userid : " + user.getUserID());
	            // The payload combines the channel user id and token with device, agent and site
	            // ids. loginSucc runs before XXSDK.onLoginResult, so isLogined is already true
	            // when the host receives the result.
	            String logjson = Tsdk.this.getThirdLoginParam (user.getUserID(), user.getToken()); 
	            Tsdk.this.loginSucc();
	            XXSDK.getInstance().onLoginResult(logjson);
            }

            @Override
            public void onLogoutResult(int state) {
                // Reports logout success for any state value.
                Tsdk.this.logoutSucc();
            }

            @Override
            public void onPayResult(int payState) {
                // Only these three codes map to a result; any other value reports nothing.
                switch (payState) {
                case 10: {
                    Tsdk.this.paySucc();
                    break;
                }
                case 11: {
                    Tsdk.this.payFail();
                    break;
                }
                case 33: {
                    Tsdk.this.payCancel();
                    break;
                }
                }
            }
        });
    }

    @Override
    public void login() {
    	Log.i("xinxin", "s login sdk");
    	// The result comes back through onLoginResult in the callback registered by init.
    	API.getInstance().login(activity); //调用SDK的登录接口
    }

    @Override
    public void logout() {
    	Log.i("xinxin", "s logout sdk");
    	API.getInstance().logout(activity);
    }

    @Override
    public void pay(XXPayParams params) {
    	PayParams payParams = new PayParams();
        payParams.setBuyNum(params.getBuyNum());
        payParams.setCoinNum(params.getCoinNum());
        
        // Order and channel identifiers reach the channel inside this JSON string. If a put
        // throws, the stack trace is printed and the fields added before it are still sent.
        JSONObject extension = new JSONObject();
        try {
        	// Channel and game ids are read as ints through XXHttpUtils.getIntFromMateData under
        	// these keys.
        	extension.put("mtype", XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID")); 
        	extension.put("appid",  XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID"));
        	extension.put("agent_id", CommonFunctionUtils.getAgentId(activity));
        	extension.put("site_id", CommonFunctionUtils.getSiteId(activity));
    		extension.put("order_id", params.getOrderID());
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	Log.i("xinxin", "Extension:" + extension.toString());
        payParams.setExtension(extension.toString());
        payParams.setPrice(params.getPrice());
        payParams.setProductId(params.getProductId()); 
        payParams.setProductName(params.getProductName());
        payParams.setProductDesc(params.getProductDesc());
        payParams.setRoleId(params.getRoleId());
        payParams.setRoleLevel(params.getRoleLevel());
        payParams.setRoleName(params.getRoleName());
        payParams.setServerId(params.getServerId());
        payParams.setServerName(params.getServerName());
        payParams.setVip(params.getVip());
        API.getInstance().pay(activity,payParams);
    }

    /**
     * Forwards role and account data to the channel only for data types 1 through 6; any other
     * type is dropped without a report or log beyond the first line.
     */
    public void submitExtraData(XXUserExtraData data){
    	Log.i("xinxin", data.getDataType() + " getDataType");
    	if (data.getDataType() == 1 
    			|| data.getDataType() == 3 
    			|| data.getDataType() == 4 
    			|| data.getDataType() == 2
    			|| data.getDataType() == 5
    			|| data.getDataType() == 6){
    		UserExtraData extraData= new UserExtraData();
    		extraData.setDataType(data.getDataType());
    		extraData.setAdditionalParameters(data.getAdditionalParameters());
    		extraData.setEventType(data.getEventType());
    		// Server id and, further down, profession id are converted to strings with + ""
    		// because the channel setters take strings.
    		extraData.setServerID(data.getServerID() + "");
    		extraData.setServerName(data.getServerName());
    		extraData.setRoleName(data.getRoleName());
    		extraData.setRoleLevel(data.getRoleLevel());
    		extraData.setRoleID(data.getRoleID());
    		extraData.setMoneyNum(data.getMoneyNum());
    		extraData.setRoleCreateTime(data.getRoleCreateTime());
    		extraData.setGuildId(data.getGuildId());
    		extraData.setGuildName(data.getGuildName());
    		extraData.setGuildLevel(data.getGuildLevel());
    		extraData.setGuildLeader(data.getGuildLeader());
    		extraData.setOccupationId(data.getProfessionid() + "");
    		extraData.setOccupationName(data.getProfessionrolename());
    		extraData.setSex(data.getGender());
    		extraData.setVip(data.getVip());
    		extraData.setRoleGradeDesc(data.getRoleGradeDesc());
    		extraData.setRoleGradeUTime(data.getRoleGradeUTime());
    		extraData.setBalance(data.getBalance());
    		extraData.setTotalPayAmount(data.getTotalPayAmount());
    		extraData.setTotalOnlineTime(data.getTotalOnlineTime());
            API.getInstance().reportUserInfo(activity,extraData);
        	// Written right after reportUserInfo returns; it does not reflect any reply from the
        	// channel.
        	Log.i("xinxin", data.getDataType() + " report success");
    	}
    }
    
}
