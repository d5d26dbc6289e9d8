/*
 * Lazy singleton for SDK configuration and plugins. It reads the app's manifest meta-data, turns a
 * developer properties asset into XXSDKParams, and parses a plugin XML asset into
 * supportedPlugins, which maps plugin type to class name. initPlugin builds one of two fixed
 * classes chosen by id, passing XXSDK's context to a constructor that takes an Activity.
 */
package com.zennolio.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.zennolio.gamesdk.net.service.SystemService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("UseSparseArrays")
public class XXPluginFactory {
	public static XXPluginFactory instance;

	/**
	 * Class.toString yields "class " followed by the fully qualified name, and that text labels
	 * the error uploads below.
	 */
	public final String TAG = XXPluginFactory.class.toString();
	// 插件类型 --- 插件类名
	public Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

	public static XXPluginFactory getInstance() {
		if (null == instance) {
			instance = new XXPluginFactory();
		}
		return instance;
	}

	// 获得元数据信息
	public Bundle getMetaData(Context ctx) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				if (null != appInfo.metaData)
					return appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package and absent meta-data both give an empty Bundle, so callers never
		// receive null.
		return new Bundle();
	}

	/**
	 * 读取assets中的开发者配置
	 * 
	 * @param context
	 */
	public XXSDKParams getSDKParams(Context context) {
		Map<String, String> xxSdkMaps = XXSDKTools.getAssetPropConfig(context, "xinxin_developer_config.properties");
		return new XXSDKParams(xxSdkMaps);
	}

	/**
	 * load plugin data
	 * 
	 * @param context
	 * @throws FileNotFoundException
	 */
	public void loadPluginInfo(Context context) throws FileNotFoundException {
		// get raw data
		String xmlData = XXSDKTools.getAssetConfigs(context, "xinxin_plugin_config.xml");
		// A null asset leaves supportedPlugins unchanged.
		if (null == xmlData) {
			return;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if ("plugin".equals(tagName)) {
							// Attributes are read by position: the first must be the class name
							// and the second the integer type. A non-numeric type throws
							// NumberFormatException, which neither catch handles. A repeated type
							// replaces the earlier class name.
							String className = parser.getAttributeValue(0);
							int type = Integer.parseInt(parser.getAttributeValue(1));
							supportedPlugins.put(type, className);
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object initPlugin(int pluginId) {
		Class<?> clazz = null;// 类对象
		try {
			// Any id other than 1 or 2 leaves clazz null; getDeclaredConstructor then throws, the
			// catch prints it, and null is returned.
			if(pluginId == 1) {
				clazz = Class.forName("com.a.b.c.b.a");
			}else if(pluginId == 2){
				clazz = Class.forName("com.a.b.c.b.b");
			}
		} catch (ClassNotFoundException e) {
			SystemService.getInstance().upErrorToServerThread(TAG, XXPluginFactory.class + ".initPlugin(initPPlugin(int type)):" + e.getMessage().toString());
			e.printStackTrace();
			return null;
		}
		Constructor<?> cons = null;// 构造方法
		try {
			cons = clazz.getDeclaredConstructor(Activity.class);
			// The context must be an Activity; any other object makes newInstance throw, and the
			// method returns null.
			return cons.newInstance(XXSDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
