package com.zennolio.thirdlogin.pojo;

/**
 * Stand-in for the SDK's WeChat sign-in answer (the WeChat OAuth SDK is outside, not in the tree):
 * the code the server trades for the user's WeChat account; null when no one signed in.
 */
public class AuthRespBean {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
