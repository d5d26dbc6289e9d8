package com.fendatro.sdk.net.http;

/**
 * Stand-in for the fendatro channel SDK's request callback (outside SDK, not in the tree): the
 * reply as a T, or an error status, message and request id.
 */
public abstract class Callback<T> {
    public Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected void onError(int status, String error, String requestId) {
    }
}
