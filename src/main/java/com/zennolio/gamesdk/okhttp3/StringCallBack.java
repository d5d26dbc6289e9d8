package com.zennolio.gamesdk.okhttp3;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Both callbacks ignore the result (the response is only closed), so a request sent with this gets no result back.
 */
public class StringCallBack implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
