package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.fendatro.FendatroApplication;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;

public class XXApplication extends FendatroApplication {

    @Override
    public void attachBaseContext(Context base) {
        // Each callback runs super first, so FendatroApplication handles the event before XXSDK;
        // permission setup comes last in onCreate.
        super.attachBaseContext(base);
        XXSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XXSDK.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XXSDK.getInstance().onAppCreate(this);
        //权限申请
        SoulPermission.init(this);
    }
}
