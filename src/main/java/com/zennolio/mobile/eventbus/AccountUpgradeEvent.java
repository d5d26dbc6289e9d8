package com.zennolio.mobile.eventbus;

/**
 * Event payload carrying a user name in the public, mutable uNmae field.
 */
public class AccountUpgradeEvent {
    public String uNmae;

    public AccountUpgradeEvent(String uNmae) {
        this.uNmae = uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
