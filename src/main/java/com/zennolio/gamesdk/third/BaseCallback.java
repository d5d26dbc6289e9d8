/*
 * Result callback pair: success carries one string, failure a code and a message.
 */
package com.zennolio.gamesdk.third;

public interface BaseCallback {
    void onSuccess(String payDo);

    void onFail(int code, String msg);
}
