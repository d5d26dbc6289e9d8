/*
 * Carries one boolean flag, set by the constructor and later read or replaced through the public
 * field or accessors.
 */
package com.zennolio.mobile.eventbus;

public class BindPhoneEvent {
    public boolean isBindPhone;

    public BindPhoneEvent(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }
}
