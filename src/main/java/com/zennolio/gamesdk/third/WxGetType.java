/*
 * Asks the server which payment way to use by posting do "wx_switch" with json=1 to the P_CHANGE
 * url. The returned pay_do value is logged and passed to the callback's onSuccess, and an error
 * code and message go to onFail.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;

/**
 * 获取微信支付方式
 */
public class WxGetType extends PayPlun {

    /**
     * Shows a progress dialog bound to the activity while the request runs.
     */
    public void getType(Activity activity, BaseCallback callback) {
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE()).addDo("wx_switch").isShowprogressDia(true, activity).addParams("json", "1").build().execute(new CallBackAdapter<PayType>(PayType.class) {
            @Override
            public void onError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNext(PayType payType) {
                LogUtil.i(StringBuilderUtil.newBuilder("微信支付方式：").append(payType.getPay_do()).toString());
                callback.onSuccess(payType.getPay_do());
            }
        });
    }
}
