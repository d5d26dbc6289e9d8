/*
 * Holds the user result of a verification step: user ids, names, token, extension, phone-binding
 * and adult flags, plus a success flag. Fields are public and also have getters and setters, and
 * both reach the same storage. The full constructor sets suc to true, while the no-argument
 * constructor leaves it false, so suc tells a filled-in result from an empty one. toString prints
 * every field, the token included, in one line.
 */
package com.zennolio.game.sdk.verify;

/**
 * Description: 返回user数据类
 */

public class XxUser {

    public int userID;

    public String sdkUserID;

    public String username;

    public String sdkUsername;

    public String token;

    public String extension;

    /**
     * Starts false and is set to true only by the full constructor or by setSuc.
     */
    public boolean suc = false;

    // 是否绑定了手机
    public int bindPhone;

    // 是否成年
    public int adult;

    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {

        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Copies every argument as given, with no null or range checks. type is not a parameter and
     * stays null unless setType is called.
     */
    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension,
            int bindPhone, int adult) {

        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
        // Marks the result as successful, whatever values were passed, for example a null token.
        this.suc = true;
    }

    /**
     * An empty result: every field keeps its default, so userID is 0 and the strings are null.
     */
    public XxUser() {
        this.suc = false;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null'; suc, userID,
        // bindPhone and adult print bare.
        return "XxUser{" +
                "suc=" + suc +
                ", userID=" + userID +
                ", sdkUserID='" + sdkUserID + '\'' +
                ", username='" + username + '\'' +
                ", sdkUsername='" + sdkUsername + '\'' +
                ", token='" + token + '\'' +
                ", extension='" + extension + '\'' +
                ", bindPhone=" + bindPhone +
                ", adult=" + adult +
                '}';
    }
}
