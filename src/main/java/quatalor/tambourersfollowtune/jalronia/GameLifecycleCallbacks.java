/*
 * Pauses and resumes the game whenever a MainActivity instance is paused or resumed; all other
 * activities and lifecycle steps are ignored. It acts only once registered with the Application.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qualevel.game.MainActivity;

/**
 * Activity lifecycle callbacks: the game screen pauses and resumes its game with the activity.
 */
public class GameLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities other than MainActivity pass through unchanged, here and in onActivityPaused.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).resumeGame();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pauseGame();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
