package com.zennolio.gamesdk.okhttp3;

import java.io.IOException;

import quatalor.quatalor.jalronia.quatalor.jalronia.Call;
import quatalor.quatalor.jalronia.quatalor.jalronia.Callback;
import quatalor.quatalor.jalronia.quatalor.jalronia.Response;

/**
 * Both callbacks do nothing, so a request sent with this gets no result back.
 */
public class StringCallBack implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {

    }
}
