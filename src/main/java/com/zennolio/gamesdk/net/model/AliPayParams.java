/*
 * Holds a payment response: an order string and a data string, on top of the ret and msg fields
 * inherited from BaseData. The three-argument constructor fills ret, msg and the order string;
 * data stays null until setData is called.
 */
package com.zennolio.gamesdk.net.model;

public class AliPayParams extends BaseData{
    public String orderString;
    public String data;
    public AliPayParams(){

    }

    @Override
    public String toString() {
        return "AliPayParams{" +
                "orderString='" + orderString + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public AliPayParams(int code, String msg, String orderString) {
        this.ret = code;
        this.msg = msg;
        this.orderString = orderString;
    }

    public String getData() {
        return data;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
