/*
 * Single no-argument success callback, with no failure method at all.
 */
package com.zennolio.gamesdk.callback;

public interface SafeManagerCallback {
    void onSuccess();
}
