/*
 * Carries discount details for one account: the amount after discount, a label, a discount flag
 * and the username, each as a public field with its own getter and setter. There is no
 * constructor, so a new instance starts with null strings and has_discount at 0.
 */
package com.zennolio.gamesdk.net.model;

public class ExtensionDiscountBean {
    public String after_discount_money; // 优惠折扣后金额
    public String discount_label; // 优惠比例标签
    public int has_discount; // 是否有优惠
    public String username; // 参与优惠活动账号
    public String getAfter_discount_money() {
        return after_discount_money;
    }
    public String getDiscount_label() {
        return discount_label;
    }
    public int getHas_discount() {
        return has_discount;
    }
    public String getUsername() {
        return username;
    }

    public void setAfter_discount_money(String after_discount_money) {
        this.after_discount_money = after_discount_money;
    }
    public void setDiscount_label(String discount_label) {
        this.discount_label = discount_label;
    }
    public void setHas_discount(int has_discount) {
        this.has_discount = has_discount;
    }
    public void setUsername(String username) {
        this.username = username;
    }
}
