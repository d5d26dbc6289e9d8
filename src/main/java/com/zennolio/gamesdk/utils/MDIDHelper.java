/*
 * Fetches the device's OAID, VAID and AAID through the identifier SDK on its own HandlerThread and
 * passes them to an MDIDCallBack. After start(), onLooperPrepared creates the handler and posts a
 * search message, which schedules a 100 ms tick and then calls getDeviceIds; the SDK answers
 * through OnSupport. Ticks add to TIME_COUNT until it passes TIME_LIMIT, and then OnSupport(true,
 * null) reports empty ids. OnSupport removes pending messages and quits the thread, so the first
 * answer stops the timer.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener{

    /**
     * Set when getDeviceIds starts and used only to log how long the lookup took.
     */
    public long startTime = 0;
    public final long TIME_LIMIT = 2000;
    /**
     * Waiting time in milliseconds, raised by TIME_COUNT_UNIT on each tick. With a limit of 2000
     * the timeout fires on the 21st tick, when the count reaches 2100.
     */
    public long TIME_COUNT = 0;
    public long TIME_COUNT_UNIT = 100;
    public Context context;
    public Handler handler;
    public MDIDCallBack mdidCallBack;

    public interface MDIDCallBack{
        void MDIDValid(String oaid, String vaid, String aaid);
    }


    /**
     * Setting handler to null turns later sendMessage calls and repeat calls here into no-ops.
     */
    private void removeMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            this.quit();
            LogUtil.i("MDIDHelper thread quit");
        }
    }

    private void sendMessage(@RenderMDIDMSG int what, long delayMills) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMills);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        removeMessages();
        // A null supplier, as the timeout sends, takes the else branch and reports three empty
        // strings.
        if (isSupport && idSupplier != null) {
            // 获取oaid；
            String oaid = idSupplier.getOAID();
            // 获取vaid.
            String vaid = idSupplier.getVAID();
            // 获取aaid.
            String aaid = idSupplier.getAAID();
            XxBaseInfo.gOAId = oaid;
            LogUtil.i("MDIDHelper oaid: " + oaid );
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid(oaid, vaid, aaid);
                LogUtil.i("MDIDHelper search offset: " + (System.currentTimeMillis() - startTime));
            }
        } else {
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid("", "", "");
            }
            // Clearing the callback means OnSupport calls after a failure report nothing. The
            // success branch keeps the callback.
            mdidCallBack = null;
        }
    }

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    public void getDeviceIds(Context cxt) {
        LogUtil.i("MDIDHelper getDeviceIds");
        startTime = System.currentTimeMillis();
        int errCode;
        // On Android 9 and later the SDK starts through MdidSdkHelper; on older versions MdidSdk
        // is built directly. Both register this object as the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            errCode = CallFromReflect(cxt);
        } else {
            errCode = DirectCall(cxt);
        }

        long initOffset = System.currentTimeMillis() - startTime;
        LogUtil.i("MDIDHelper return value: " + String.valueOf(errCode) + ", init offset :" + initOffset);
        // 这些返回码表示初始化失败，直接按不支持回调
        if (errCode == 1008612 ||
                errCode == 1008613 ||
                errCode == 1008611 ||
                errCode == 1008615) {
            OnSupport(false, null);
        }
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_MDID_SEARCH = 257;
        int MSG_TIME_COUNT = 256;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        LogUtil.i("MDIDHelper thread onLooperPrepared");
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The tick is scheduled before getDeviceIds because that call runs on
                            // this same thread and holds it until InitSdk returns.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                OnSupport(true, null);
                            } else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                        default:break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }
}
