/*
 * Calls an optional risk-control SDK by reflection, so this code compiles and runs without it.
 * When both of its classes load, a dynamic proxy implementing its callback interface is passed to
 * its static env method. Every call the SDK makes on that proxy goes to the caller's
 * InvocationHandler.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 反射调用风控SDK: 它不随应用打包时什么也不做 (des_data 保持为空)
 */
public class XxClassInvokeUtils {
    //风控SDK入口类与其结果回调接口
    public static final String SAFE_SDK_CLASS = "com.zennolio.safe.XxSafeManager";
    public static final String SAFE_CALLBACK_CLASS = "com.zennolio.safe.XxSafeCallback";

    /**
     * 调用风控SDK的 env(Context, 回调), 回调方法(如 onComplete(token))转给 handler
     */
    public static void env(Context context, InvocationHandler handler, ClassLoader loader) {
        Class<?> sdkClass;
        Class<?> callbackClass;
        try {
            // If either class is missing, the method logs and returns, and the handler is never
            // called. Other reflection failures are caught and logged below.
            sdkClass = Class.forName(SAFE_SDK_CLASS, true, loader);
            callbackClass = Class.forName(SAFE_CALLBACK_CLASS, true, loader);
        } catch (ClassNotFoundException e) {
            LogUtil.i("safe sdk not present");
            return;
        }
        try {
            Object callback = Proxy.newProxyInstance(loader, new Class[]{callbackClass}, handler);
            sdkClass.getMethod("env", Context.class, callbackClass).invoke(null, context, callback);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
