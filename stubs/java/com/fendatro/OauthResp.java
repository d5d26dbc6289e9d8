package com.fendatro;

/**
 * Stand-in for the fendatro channel SDK's OauthResp (outside SDK, not in the tree): the answer of
 * a QQ (login type 258) or WeChat sign-in, read by LoginControl.ThirdLogin.
 */
public class OauthResp {
    private String openId;
    private int loginType;

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
