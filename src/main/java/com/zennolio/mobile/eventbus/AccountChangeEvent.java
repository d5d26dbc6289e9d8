package com.zennolio.mobile.eventbus;

/**
 * Event payload carrying a user name in the public, mutable uNmae field.
 */
public class AccountChangeEvent {
    public String uNmae;

    public AccountChangeEvent(String uName) {
        this.uNmae = uName;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
