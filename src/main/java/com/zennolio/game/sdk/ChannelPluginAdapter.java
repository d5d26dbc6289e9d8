/*
 * Hooks a channel plugin gets from the launcher Activity: one at creation, one per new Intent.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道插件在启动页的回调，ChannelPluginFactory 按类名加载
 */
public interface ChannelPluginAdapter {

    void onLauncherCreate(Activity launcherActivity);

    void onLauncherNewIntent(Intent intent);
}
