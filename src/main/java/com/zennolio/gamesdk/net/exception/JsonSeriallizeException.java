/*
 * Unchecked exception that carries either a detail message or a wrapped cause, so callers need not
 * declare it.
 */
package com.zennolio.gamesdk.net.exception;

public class JsonSeriallizeException extends RuntimeException {
    public static final long serialVersionUID = -4581861165527558640L;

    public JsonSeriallizeException(String detailMessage) {
        super(detailMessage);
    }

    public JsonSeriallizeException(Exception e) {
        super(e);
    }


}
