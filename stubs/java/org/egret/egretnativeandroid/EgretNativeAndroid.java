/*
 * Stand-in for the Egret native runtime (org.egret.egretnativeandroid.EgretNativeAndroid, an
 * outside engine not served by any registry). It does not run a game: it keeps the settings, the
 * external interfaces the app registers (callable by name, as the game's JavaScript would call
 * them) and the calls the app makes into the game, shows a root FrameLayout and tracks pause and
 * resume, so the game screen can run without the engine.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();

    // Native functions registered by the app, by name; the game's JavaScript calls them from here.
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();

    // Calls made from the app into the game: {name, message}, in order.
    public final List<String[]> externalCalls = new ArrayList<>();

    public String gameUrl;
    public boolean paused = false;

    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        externalCalls.add(new String[]{name, message});
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        return true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
