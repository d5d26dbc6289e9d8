/*
 * Adds a list of LoginInfo entries and a source string to BaseData. The list is returned and
 * stored as the same reference, with no copy made.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class GetUuidBean extends BaseData {
    public List<LoginInfo> data;
    public String source;

    
    public List<LoginInfo> getData() {
        return data;
    }

    public String getSource() {
        return source;
    }


    public void setData(List<LoginInfo> data) {
        this.data = data;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
}
