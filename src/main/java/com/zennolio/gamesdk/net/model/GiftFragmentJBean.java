/*
 * Adds a list of GiftDatas entries to BaseData. The list is stored and returned by reference and
 * is null until it is set.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 游戏礼包列表信息
 */
public class GiftFragmentJBean extends BaseData{
    public List<GiftDatas> data;
    public List<GiftDatas> getData() {
        return data;
    }

    public void setData(List<GiftDatas> data) {
        this.data = data;
    }


}
