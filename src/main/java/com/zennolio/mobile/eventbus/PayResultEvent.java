/*
 * Pairs an int result code with a message string; the constructor sets both, and setters or the
 * public fields can replace either later.
 */
package com.zennolio.mobile.eventbus;

public class PayResultEvent {
    public int payCode;
    public String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
