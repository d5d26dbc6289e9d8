package com.fendatro.sdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the fendatro channel SDK's form request (outside SDK and server, not in the tree).
 * There is no channel server here, so every request fails on the main thread as with no
 * connection.
 */
public class PostFormBuilder {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public PostFormBuilder(String url) {
        this.url = url;
    }

    public PostFormBuilder addDo(String doName) {
        return addParams("do", doName);
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder build() {
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        Log.i("fendatro", "no channel server for " + url + " " + params.keySet());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, "网络连接失败", null);
            }
        });
    }
}
