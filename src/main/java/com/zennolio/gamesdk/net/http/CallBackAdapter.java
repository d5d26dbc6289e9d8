/*
 * Callback base whose onError does nothing, so subclasses need only implement onNext and errors
 * are otherwise dropped.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T>{
    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    public void onError(int errorCode, String msg) {
    }
}
