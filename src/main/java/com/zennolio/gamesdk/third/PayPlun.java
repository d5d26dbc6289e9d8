/*
 * Base for payment plugins; every method is an empty default, so subclasses override only the
 * calls they support.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;

public class PayPlun {
    public void payFailCallback(String msg) {

    }

    public void pay(Activity activity, XXPayParams mPayParams) {

    }

    public void hbPay(Activity activity, XXPayParams mPayParams) {

    }

    public void getWxPayType(Activity activity, BaseCallback callback) {

    }
}
