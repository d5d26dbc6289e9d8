/*
 * Carries the chosen coupon's deduction amount and code in public fields set by the constructor.
 */
package com.zennolio.mobile.eventbus;

/**
 * 选中代金券: 抵扣金额与券码
 */
public class PayCouponEvent {
    public float price;
    public String code;

    public PayCouponEvent(float price, String code) {
        this.price = price;
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }
}
