package com.zennolio.thirdlogin;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

/**
 * Stand-in for the SDK's WeChat sign-in callback (the WeChat OAuth SDK is outside, not in the
 * tree).
 */
public interface OauthAPICallback {
    void onOauthCallback(AuthRespBean authRespBean);
}
