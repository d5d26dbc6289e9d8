/*
 * Carries a payment order response: a nested DataBean of order parameters plus the strings htmStr,
 * oi and ymStr, on top of BaseData. Every field, outer and inner, is public and has a getter and
 * setter next to it, so both ways of access read the same value. Nothing here fills in or checks
 * the values. A fresh instance has null strings, a null data and, inside DataBean, an amount of
 * zero.
 */
package com.zennolio.gamesdk.net.model;

public class IPayNowWxAppBean extends BaseData {

    /**
     * Null until it is set. All the order parameters are reached through this object, since the
     * outer class keeps only the three strings below.
     */
    public DataBean data;
    public String htmStr;
    public String oi;
    public String ymStr;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getHtmStr() {
        return htmStr;
    }

    public void setHtmStr(String htmStr) {
        this.htmStr = htmStr;
    }

    public String getOi() {
        return oi;
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public String getYmStr() {
        return ymStr;
    }

    public void setYmStr(String ymStr) {
        this.ymStr = ymStr;
    }

    /**
     * Static nested holder for twenty-three order parameters. Every one is a String except
     * mhtOrderAmt, which is an int. It does not implement Serializable, unlike the nested beans in
     * some sibling classes.
     */
    public static class DataBean {

        public String mhtCharset;
        public String deal_md5Key;
        public String mhtCurrencyType;
        public String mhtLimitPay;
        public String consumerId;
        /**
         * The only numeric field. Because it is an int, it defaults to 0 rather than null, so a
         * missing amount looks the same as a zero amount. Values above Integer.MAX_VALUE cannot be
         * held.
         */
        public int mhtOrderAmt;
        public String mhtOrderType;
        public String mhtSignType;
        public String mhtOrderDetail;
        public String mhtSubAppId;
        /**
         * Kept as a string, like the start time below. No conversion happens in this class.
         */
        public String mhtOrderTimeOut;
        public String notifyUrl;
        public String payChannelType;
        public String deviceType;
        public String mhtReserved;
        public String consumerName;
        public String mhtOrderNo;
        public String appId;
        public String funcode;
        public String version;
        public String mhtOrderName;
        /**
         * A plain string. Any parsing or time-zone handling is left to whoever uses it.
         */
        public String mhtOrderStartTime;

        public String getMhtCharset() {
            return mhtCharset;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public String getDeal_md5Key() {
            return deal_md5Key;
        }

        public void setDeal_md5Key(String deal_md5Key) {
            this.deal_md5Key = deal_md5Key;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }

        public String getMhtLimitPay() {
            return mhtLimitPay;
        }

        public void setMhtLimitPay(String mhtLimitPay) {
            this.mhtLimitPay = mhtLimitPay;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public int getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        /**
         * Stores the int exactly as given. No range or sign check is made, so a negative value is
         * kept too.
         */
        public void setMhtOrderAmt(int mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public String getMhtSignType() {
            return mhtSignType;
        }

        public void setMhtSignType(String mhtSignType) {
            this.mhtSignType = mhtSignType;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public String getMhtSubAppId() {
            return mhtSubAppId;
        }

        public void setMhtSubAppId(String mhtSubAppId) {
            this.mhtSubAppId = mhtSubAppId;
        }

        public String getMhtOrderTimeOut() {
            return mhtOrderTimeOut;
        }

        public void setMhtOrderTimeOut(String mhtOrderTimeOut) {
            this.mhtOrderTimeOut = mhtOrderTimeOut;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getMhtReserved() {
            return mhtReserved;
        }

        public void setMhtReserved(String mhtReserved) {
            this.mhtReserved = mhtReserved;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getFuncode() {
            return funcode;
        }

        public void setFuncode(String funcode) {
            this.funcode = funcode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        /**
         * These accessors come before the reqStr declaration further down. Java lets a field be
         * used anywhere in its class body, so the order has no effect.
         */
        public String getReqStr() {
            return reqStr;
        }

        public void setReqStr(String reqStr) {
            this.reqStr = reqStr;
        }

        /**
         * Declared last but otherwise a plain string like the others. It belongs to DataBean, not
         * to the outer class.
         */
        public String reqStr;
    }
}
