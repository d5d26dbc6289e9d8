/*
 * Hosts the game. onCreate builds one GameLauncher, and the SessionHolder it exposes through
 * getSdk decides whether lifecycle, intent, permission and configuration events are forwarded to
 * the XxAPI singleton. pauseGame and resumeGame pause and resume the Egret native runtime,
 * recording the pause time so a long enough absence restarts the game on a background thread. Back
 * presses let the SDK handle exit for the sub-channels "wz" and "dy" and otherwise show a quit
 * dialog. Restoring saved state relaunches LaunchActivity in a fresh task and finishes this
 * activity.
 */
package com.qualevel.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.wzsc.h5.dhzsd.R;
import com.zennolio.gamesdk.XxAPI;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import quatalor.tambourersfollowtune.jalronia.ExitOnClickListener;
import quatalor.tambourersfollowtune.jalronia.GameLauncher;
import quatalor.tambourersfollowtune.jalronia.SubChannelUtils;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.SessionHolder;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

/**
 * 展示白鹭
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Null until onCreate runs; getSdk returns null in that state, so every XxAPI forward is
     * skipped.
     */
    public GameLauncher game;

    public boolean initialized = false;

    public void attachBaseContext(Context base) {
        if (getSdk() != null) {
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Does nothing until game exists. The call is posted to the UI thread of activity.
     */
    public void setLoginButtonVisibility(boolean visible) {
        if (this.game != null) {
            this.game.activity.runOnUiThread(() -> this.game.setLoginButtonVisibility(visible));
        }
    }

    public void pauseGame() {
        GameLauncher game = this.game;
        EgretNativeAndroid nativeAndroid = game.egretNative;
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        // Records when the pause began; resumeGame subtracts this from the current time to decide
        // on a reload.
        game.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When an SDK session exists, the result goes only to XxAPI and the superclass handler is
        // not called.
        if (getSdk() != null) {
            XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the strings "wz" and "dy" hand the exit to the SDK. Every other value, or a missing
        // sdkManager, falls back to the local quit dialog below.
        this.game.getSessionHolder();
        boolean performedExit = false;
        if (this.game.sdkManager != null && this.game.sdkManager.sdkBridge != null) {
            // The cast assumes the bridge is an XxSdkBridgeImpl; its activity supplies both the
            // sub-channel lookup and the exit target.
            XxSdkBridgeImpl bridge = (XxSdkBridgeImpl) this.game.sdkManager.sdkBridge;
            String subChannel = SubChannelUtils.getSubChannel(bridge.activity);
            // Constant-first equals means a null sub-channel simply falls through to the dialog.
            if ("wz".equals(subChannel)) {
                XxAPI.getInstance().exit(bridge.activity);
                performedExit = true;
            }else if ("dy".equals(subChannel)) {
            	XxAPI.getInstance().exit(bridge.activity);
            	performedExit = true;
			}
        }
        // The positive button uses the shared ExitOnClickListener instead of a local lambda.
        if (!performedExit) {
            new AlertDialog.Builder(this.game.activity).setTitle(R.string.quit_game)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.ok, ExitOnClickListener.INSTANCE)
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getSdk() != null) {
            // Configuration changes always reach the superclass; the SDK gets them only when a
            // session exists.
            XxAPI.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Keeps one GameLauncher per instance. savedInstanceState is passed through on
        // creation.
        if (!this.initialized) {
            // Built before any SDK forwarding can happen, since getSdk depends on this field.
            this.game = new GameLauncher(this, savedInstanceState);
            this.initialized = true;
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (this.getSdk() != null) {
            XxAPI.getInstance().onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.getSdk() != null) {
            XxAPI.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e(TAG, "onPause");
        if (this.getSdk() != null) {
            XxAPI.getInstance().onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.getSdk() != null) {
            XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        if (this.getSdk() != null) {
            XxAPI.getInstance().onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e(TAG, "onRestoreInstanceState");
        // Any state restore discards this activity and starts over from LaunchActivity, so the
        // saved bundle is not used to resume the game.
        this.restartLaunchActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (this.getSdk() != null) {
            XxAPI.getInstance().onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This is the two-argument overload; only outState is forwarded to the SDK.
        super.onSaveInstanceState(outState, outPersistentState);
        if (this.getSdk() != null) {
            XxAPI.getInstance().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        if (this.getSdk() != null) {
            XxAPI.getInstance().onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        if (this.getSdk() != null) {
            XxAPI.getInstance().onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.getSdk() != null) {
            XxAPI.getInstance().onWindowFocusChanged(hasFocus);
        }
    }

    public void refreshGame() {
        if (this.game != null) {
            // Does nothing when game is null; otherwise asks the launcher to load the game again.
            this.game.startGameLoad();
        }
    }

    public void restartLaunchActivity() {
        this.runOnUiThread(()->{
            Log.e(TAG, "Restart LaunchActivity");
            Intent intent = new Intent(this, LaunchActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every existing activity in the task,
            // leaving LaunchActivity as the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Zero animations make the switch to LaunchActivity instant.
            overridePendingTransition(0, 0);
            MainActivity.this.finish();
        });
    }

    public void resumeGame() {
        GameLauncher game = this.game;
        // The native runtime resumes, if present, before the elapsed-time check reads the
        // startTimeMillis that pauseGame set.
        EgretNativeAndroid nativeAndroid = game.egretNative;
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        // Reload when the game was paused for longer than the configured number of seconds
        if (game.sdkType == 1 && System.currentTimeMillis()
                - game.startTimeMillis >= game.checkTime * 1000L) {
            // For example, with checkTime at 300, a pause of 300000 ms or more triggers the
            // reload, but only when sdkType is 1. The reload runs on a new thread.
            new Thread(() -> game.onRestart()).start();
        }
    }

    public final SessionHolder getSdk() {
        // Returns null while game is unset, and that null is what gates every XxAPI forward in
        // this class.
        return (this.game == null) ? null : this.game.getSessionHolder();
    }
}
