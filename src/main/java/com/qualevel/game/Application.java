/*
 * Runs the SDK application's startup first, then registers a GameLifecycleCallbacks so every
 * activity's lifecycle events reach it.
 */
package com.qualevel.game;

import quatalor.tambourersfollowtune.jalronia.GameLifecycleCallbacks;

/**
 * 系统Application
 */
public class Application extends com.zennolio.game.sdk.XXApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new GameLifecycleCallbacks());
    }
}
