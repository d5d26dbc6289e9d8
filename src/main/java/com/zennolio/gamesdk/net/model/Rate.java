/*
 * Holds one float per payment channel, alipay, JCard and shenzhoufu, as in the sample. A channel
 * that is left unset reads 0.0f, and a value such as 0.01 is stored only approximately as a float.
 */
package com.zennolio.gamesdk.net.model;

/**
 * @description 支付接口返回实体类（用于切换支付渠道费率）
 */
public class Rate {

    /**
     * alipay : 0.01
     * JCard : 0.02
     * shenzhoufu : 0.05
     */

    public float alipay;
    public float JCard;
    public float shenzhoufu;

    public float getAlipay() {
        return alipay;
    }

    public void setAlipay(float alipay) {
        this.alipay = alipay;
    }

    public float getJCard() {
        return JCard;
    }

    public void setJCard(float JCard) {
        this.JCard = JCard;
    }

    public float getShenzhoufu() {
        return shenzhoufu;
    }

    public void setShenzhoufu(float shenzhoufu) {
        this.shenzhoufu = shenzhoufu;
    }
}
