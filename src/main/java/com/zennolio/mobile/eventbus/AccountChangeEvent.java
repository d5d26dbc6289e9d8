package com.zennolio.mobile.eventbus;

/**
 * Event payload carrying a user name in the public, mutable userName field.
 */
public class AccountChangeEvent {
    public String userName;

    public AccountChangeEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
