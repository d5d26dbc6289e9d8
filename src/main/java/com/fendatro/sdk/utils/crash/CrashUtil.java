/*
 * Lazy singleton that forwards crash-report setup, uploads and the OAID to the ZDCrash singleton;
 * init hands it the Application and a config, and report and setOaid call the same ZDCrash
 * instance.
 */
package com.fendatro.sdk.utils.crash;

import android.app.Application;

import com.zeda.crash.CrashConfig;
import com.zeda.crash.ZDCrash;

public class CrashUtil {

	private static CrashUtil mInstance;

	public static CrashUtil getInstance() {
		if (mInstance == null) {
			mInstance = new CrashUtil();
		}
		return mInstance;
	}

	/**
	 * 初始化上报sdk
	 * 
	 * @param app
	 */
	public void init(Application app) {
		// A new config with logging switched on and fixed platform and SDK-version values is built
		// on every init call.
		CrashConfig crashConfig = new CrashConfig.Builder().showLog(true).setPlatform(3).setSdkVersion("1.4.7").build();
		ZDCrash.getInstance().init(app, crashConfig);
	}

	/**
	 * 上报crash数据到服务器
	 */
	public void report() {
		ZDCrash.getInstance().reportCrash();
	}

	/**
	 * 设置OAID
	 * 
	 * @param oaid
	 */
	public void setOaid(String oaid) {
		ZDCrash.getInstance().setOaid(oaid);
	}

}
