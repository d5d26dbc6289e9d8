/*
 * Serializable data bean for one user's discount: the username, a has_discount flag kept as an
 * int, a display label and the discounted amount as text. Its getters and setters only read and
 * write the public fields, which can also be set directly.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

public class DisCount implements Serializable {
    public String username;
    public int has_discount;
    public String discount_label;
    public String after_discount_money;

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

    /**
     * String fields are shown in single quotes except after_discount_money, which is printed
     * without them.
     */
    @Override
    public String toString() {
        return "DisCount{" +
                "username='" + username + '\'' +
                ", has_discount=" + has_discount +
                ", discount_label='" + discount_label + '\'' +
                ", after_discount_money=" + after_discount_money +
                '}';
    }
}
