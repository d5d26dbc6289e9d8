/*
 * Holds the result of claiming a gift pack: a code string and a nested DataBean of flags, on top
 * of BaseData. data is null until it is set.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 领取礼包结果信息
 */
public class GiftCodeJBean extends BaseData {
    public String code;
    public DataBean data;

    public String getCode() {
        return code;
    }
    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds three independent boolean flags with is-style getters. A flag that is never set reads
     * false, the Java default for boolean fields, and nothing here links one flag to another.
     */
    public static class DataBean {
        public boolean needBindIdCard;
        public boolean needBindPhone;
        public boolean needPayMore;

        public boolean isNeedBindIdCard() {
            return needBindIdCard;
        }

        public boolean isNeedBindPhone() {
            return needBindPhone;
        }

        public boolean isNeedPayMore() {
            return needPayMore;
        }

        public void setNeedBindIdCard(boolean needBindIdCard) {
            this.needBindIdCard = needBindIdCard;
        }

        public void setNeedBindPhone(boolean needBindPhone) {
            this.needBindPhone = needBindPhone;
        }

        public void setNeedPayMore(boolean needPayMore) {
            this.needPayMore = needPayMore;
        }
    }
}
