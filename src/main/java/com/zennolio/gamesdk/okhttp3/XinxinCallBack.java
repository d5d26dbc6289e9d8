/*
 * Turns OkHttp results, which arrive on a worker thread, into Messages posted to a main-thread
 * Handler, so the subclass's abstract callbacks all run on the main thread. arg1 carries the
 * outcome: 1 for a 200 with a body, 0 for a transport failure, 301 for a 200 with no body, and 303
 * when reading the body throws. Any other outcome puts the HTTP status in arg1 and the body text
 * in obj.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennolio.gamesdk.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class XinxinCallBack implements Callback {
    /**
     * Bound to the main looper, so the callback can be created on any thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.arg1) {
                onResponse((String) msg.obj);
            } else {
                // Both onFail overloads run in this order, then onFailWithTip runs unless arg1 is
                // 301 or 303. A real HTTP 301 or 303 status also skips the tip.
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                // 301、303 不弹提示
                if (msg.arg1 != 301 && msg.arg1 != 303){
                    onFailWithTip(new Exception((String) msg.obj), msg.arg1);
                }
            }

        }
    };

    public abstract void onFail(Exception exception);

    public abstract void onFail(Exception exception, int errorCode);
    public abstract void onFailWithTip(Exception exception, int errorCode);

    public abstract void onResponse(String response);

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message message = Message.obtain();
        try {
            if (200 == response.code()) {
                if (null != response.body() && (response.code() >= 200 && response.code() < 300)) {

                    // The body is read here, off the main thread, so the Handler only receives
                    // finished text.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                }
            } else {
                if (null != response.body()) {
                    message.obj = response.body().string();
                } else {
                    message.obj = "网络异常";
                }

                // For example, a 404 reaches onFail and onFailWithTip with code 404 and the error
                // body as the message.
                message.arg1 = response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }
        handler.sendMessage(message);
    }
}
