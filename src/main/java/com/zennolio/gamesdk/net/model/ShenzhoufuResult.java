/*
 * Holds an order reply with ret, error, orderid and msg as its own fields, since it does not
 * extend BaseData. Ints that are left unset read 0 and Strings read null.
 */
package com.zennolio.gamesdk.net.model;

public class ShenzhoufuResult {
    public int ret;
    public int error;
    public String orderid;
    public String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
