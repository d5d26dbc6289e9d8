/*
 * Receives an exit result as an int code through one method.
 */
package com.zennolio.gamesdk.callback;

public interface XxExitListener {
    void exitSuccess(int code);
}
