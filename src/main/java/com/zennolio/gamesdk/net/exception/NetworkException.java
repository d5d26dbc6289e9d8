/*
 * Checked exception built from a message or a cause, so every method that throws it must declare
 * it.
 */
package com.zennolio.gamesdk.net.exception;

public class NetworkException extends Exception {

    public static final long serialVersionUID = -8409391872402225536L;

    public NetworkException(Exception e) {
        super(e);
    }
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
