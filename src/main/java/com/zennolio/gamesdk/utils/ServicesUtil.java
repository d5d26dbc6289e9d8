/*
 * Ends the current session on the server by posting a logout action that carries the session's
 * user name. The outcome is passed on to an optional caller callback.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 账号服务
 */
public class ServicesUtil {

    /**
     * 注销登录: 通知服务端结束当前会话
     */
    public static void unLogin(Context context, final UnLoginServiceCallback callback) {
        // With no session object, the name sent is an empty string and the request is still made.
        String uname = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname();
        XxHttpUtils.getInstance().postBASE_URL().addDo("logout")
                .addParams("uname", uname)
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    // The returned body is ignored, and reaching onNext is treated as a successful
                    // logout; a null callback means neither outcome is reported.
                    @Override
                    public void onNext(BaseData obj) {
                        if (callback != null) {
                            callback.onNext();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onError(errorCode, msg);
                        }
                    }
                });
    }
}
