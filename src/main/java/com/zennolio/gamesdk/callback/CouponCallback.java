/*
 * Returns the chosen coupon's code and its money value as float.
 */
package com.zennolio.gamesdk.callback;

/**
 * 选中优惠券
 */
public interface CouponCallback {
    void finish(String couponCode, float couponMoney);
}
