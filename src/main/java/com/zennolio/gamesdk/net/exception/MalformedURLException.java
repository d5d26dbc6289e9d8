/*
 * Unchecked exception holding a message or a cause; imports decide whether this class or the
 * checked java.net one is meant.
 */
package com.zennolio.gamesdk.net.exception;

public class MalformedURLException extends RuntimeException {
    public static final long serialVersionUID = -6578270022525782986L;

    public MalformedURLException(Exception e) {
        super(e);
    }
    
    public MalformedURLException(String detailMessage) {
        super(detailMessage);
    }

}
