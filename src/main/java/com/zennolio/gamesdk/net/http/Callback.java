/*
 * Turns a raw HTTP response into a typed result and routes it to one of several hooks. onSucceed
 * parses the body with the Type given to the constructor and closes the loading dialog. It then
 * sends ret 1 to onNext, ret 100002 to onErrorBySm, and any other ret to onError plus both
 * onErrorData overloads. An expired session (error -7) also starts a background re-login, which
 * stores a new session object in the shared XxBaseInfo.gSessionObj; the request builders read that
 * object for phpsessid. Transport failures arrive through onFailure and end in onError.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {
    /**
     * Runtime type passed to JsonUtils.fromJson; it must describe a BaseData subclass, because the
     * parsed result is cast to BaseData and then to T.
     */
    public Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    @Override
    public void onSucceed(String response, String parameters, XxHttpRequest request) {
        try {
            BaseData baseData = (BaseData) JsonUtils.fromJson(response, mType);

            XxLoadingDialog.cancelDialogForLoading();
            if (baseData.getRet() == 1) {
                onNext((T) baseData);
            } else {
                // The re-login does not end this branch: the same response still goes on through
                // the ret checks below.
                if (baseData.getError() == -7) {//用户信息过期   重新登陆
                    loginBack();
                }
                if (baseData.getRet() == 100002) {
                    onErrorBySm((T) baseData);
                } else {
                    onError(baseData.getRet(), baseData.getMsg());
                    onErrorData(baseData.getRet(), baseData.getMsg(), parameters, request.mParameters);
                    onErrorData((T) baseData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception lands here, including a parse failure or a null parse result. Code
            // -10086 marks it: the onError text names the request's do parameter, while
            // onErrorData gets the exception message.
            onError(-10086, "请求失败:"+request.params.get("do"));
            onErrorData(-10086,  "请求失败:"+e.getMessage(), parameters, request.mParameters);
        }
    }

    private void loginBack(){
        String uname = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_account", "");
        String pwd = (String) SPUtils.get(XxBaseInfo.gContext, "xinxin_password", "");

        // A stored password exactly 32 characters long is sent with type 2; any other length is
        // sent with type 1.
        int type = pwd.length()==32?2:1;
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type",type+"")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                    @Override
                    public void onNext(LoginReturn obj) {
                        ToastUtils.toastShow(XxBaseInfo.gContext,"已重新登录链接");
                        XxBaseInfo.gSessionObj  = obj;

                    }
                });

        //需要再次登录

    }


    @Override
    public void onFailure(int errorNum, String errorMsg) {
        // Only status 405 has its message replaced, with an access-restricted notice and the
        // device's IP; other codes pass through unchanged.
        if (errorNum == 405) {
            errorMsg ="访问受限,请联系客服\nIP:"+ SystemUtil.getNetIp();
        }
        onError(errorNum, errorMsg);
    }

    public abstract void onNext(T obj);

    public abstract void onError(int errorCode, String msg);

    public void onErrorData(T data){

    }
    public void onErrorBySm(T data){

    }

    /**
     * 错误
     */
    public void onErrorData(int errorCode, String msg, String requestBody, String parameters) {

    }

}
