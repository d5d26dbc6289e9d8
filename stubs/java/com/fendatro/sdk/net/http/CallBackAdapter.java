package com.fendatro.sdk.net.http;

import android.widget.Toast;

import com.fendatro.sdk.net.status.BaseInfo;

/**
 * Stand-in for the fendatro channel SDK's CallBackAdapter (outside SDK, not in the tree): an error
 * is shown as a toast, then handed to onErrorAfterToast; onErrorJavaBean takes a refusal that
 * carries a body.
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int status, String error, String requestId) {
        if (BaseInfo.gContext != null) {
            Toast.makeText(BaseInfo.gContext, error, Toast.LENGTH_SHORT).show();
        }
        onErrorAfterToast(status, error, requestId);
    }

    protected void onErrorAfterToast(int ret, String msg, String requestId) {
    }

    protected void onErrorJavaBean(T t) {
    }
}
