/*
 * Double-checked lazy singleton that loads a channel adapter by reflection and forwards the
 * launcher activity's create and new-intent events to it. If the class cannot be found or
 * instantiated, reportSDK stays null and both forwards return without doing anything.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

public class ChannelPluginFactory {

    /**
     * volatile, so the unsynchronized first check never sees a partly built instance.
     */
    public static volatile ChannelPluginFactory defaultInstance;
    public ChannelPluginAdapter reportSDK;

    public ChannelPluginFactory()
    {
        try {
            // The loaded class needs an accessible no-arg constructor and must implement
            // ChannelPluginAdapter; if it does not implement it, the cast throws
            // ClassCastException, which none of these catches handle.
            reportSDK = (ChannelPluginAdapter) Class.forName("com.a.b.c.b.ChannelPluginFactory").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static ChannelPluginFactory getDefault()
    {
        if(defaultInstance == null)
        {
            synchronized (ChannelPluginFactory.class)
            {
                if(defaultInstance == null)
                {
                    defaultInstance = new ChannelPluginFactory();
                }
            }
        }

        return defaultInstance;
    }

    public void onLauncherCreate(Activity launcherActivity)
    {
        if(reportSDK == null)   return;
        reportSDK.onLauncherCreate(launcherActivity);
    }

    public void onLauncherNewIntent(Intent intent)
    {
        if(reportSDK == null)   return;
        reportSDK.onLauncherNewIntent(intent);
    }
}
