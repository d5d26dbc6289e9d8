/*
 * Wraps one message string given at construction; getMsg returns the mMsg field.
 */
package com.zennolio.mobile.eventbus;

public class XxGetEventNotify {
    public String mMsg;

    public XxGetEventNotify(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
