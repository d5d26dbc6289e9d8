package com.fendatro.sdk.model;

/**
 * Stand-in for the fendatro channel SDK's SDKUser (outside SDK, not in the tree): the signed-in
 * channel user handed to SDKCallBack.onLoginResult.
 */
public class SDKUser {
    private String userID;
    private String token;

    public SDKUser(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
