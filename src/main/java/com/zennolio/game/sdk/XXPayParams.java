/*
 * Serializable payment request that holds product, price, role, server, discount, callback URL,
 * order and channel data in public fields, each with a plain getter and setter. getPayInfo builds
 * its JSON from global SDK state rather than from these fields. Because the fields are public,
 * callers can change them without the setters, and neither path validates anything.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.Serializable;

public class XXPayParams implements Serializable {

    public String productId;//商品ID
    public String productName;
    public String productDesc;
    /**
     * A float keeps about seven significant digits, so a value such as 0.1 is stored only
     * approximately.
     */
    public float price;//钱
    public int coinNum;//支付显示的游戏币个数
    public int buyNum;
    public int ratio;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    /**
     * Java serialization needs every non-transient field to be serializable, so DisCount must be
     * too, or writing an instance throws NotSerializableException.
     */
    public DisCount discount;
    public String payNotifyUrl; // 自定义回调地址
    public String ntfUrl; //支付的回调地址
    public String orderID;//订单ID
    public String payChannel; //对应的渠道，不对应为空
    public String vip;
    public String extension;//透传字符串


    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public float getPrice() {
        return price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public String getNtfUrl() {
        return ntfUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getVip() {
        return vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Concatenates five global values into a JSON object. For example, with appID "100", agent
     * "a", site "s", user id "u1" and channel "7", it returns
     * {"appID":"100","agent_id":"a","site_id":"s","openid":"u1","channelID":"7"}. A null value is
     * written as the text null inside the quotes. XXSDK's current user must already be set,
     * because getSdkUserID is called on getUser's result.
     */
    public String getPayInfo(){
        return "{\"appID\":\""+XxBaseInfo.gAppId+"\"," +
                "\"agent_id\":\""+CommonFunctionUtils.getAgentId(XxBaseInfo.gContext)+"\"," +
                "\"site_id\":\""+CommonFunctionUtils.getSiteId(XxBaseInfo.gContext)+"\"," +
                "\"openid\":\""+XXSDK.getInstance().getUser().getSdkUserID()+"\"," +
                "\"channelID\":\""+XxBaseInfo.gChannelId+"\"}";
    }
}
