package com.zennolio.mobile.eventbus;

/**
 * There is no constructor, so uNmae and mString start null and code starts 0 until set.
 */
public class AuthenticationEvent {
    public String uNmae;
    public String mString;
    public int code;

    public int getCode() {
        return code;
    }

    public String getmString() {
        return mString;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setmString(String mString) {
        this.mString = mString;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
