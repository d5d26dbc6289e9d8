/*
 * Holds two strings, pri_k and pri_k2, plus an int ret of its own. It does not extend BaseData, so
 * ret is declared here, at the bottom.
 */
package com.zennolio.gamesdk.net.model;

public class PrivateKeyResult {
    public String pri_k;
    public String pri_k2;

    public String getPri_k() {
        return pri_k;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public String getPri_k2() {
        return pri_k2;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int ret;
}
