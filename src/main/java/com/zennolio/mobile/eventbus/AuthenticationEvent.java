package com.zennolio.mobile.eventbus;

/**
 * There is no constructor, so userName and mString start null and code starts 0 until set.
 */
public class AuthenticationEvent {
    public String userName;
    public String mString;
    public int code;

    public int getCode() {
        return code;
    }

    public String getmString() {
        return mString;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setmString(String mString) {
        this.mString = mString;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
