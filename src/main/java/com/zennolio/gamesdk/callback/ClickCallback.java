/*
 * Two-button click callback, one method per button, left and right.
 */
package com.zennolio.gamesdk.callback;

public interface ClickCallback {
    void onLeftClick();

    void onRightClick();
}
