/*
 * Holds a list of LoginInfo entries, a source string and an int ret code. It has the same data and
 * source fields as GetUuidBean, but it does not extend BaseData and declares ret itself, which
 * reads 0 when unset.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class HistoryLoginResult{

    public List<LoginInfo> data;
    public String source;
    public int ret;

    public List<LoginInfo> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getSource() {
        return source;
    }

    public void setData(List<LoginInfo> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSource(String source) {
        this.source = source;
    }


}
