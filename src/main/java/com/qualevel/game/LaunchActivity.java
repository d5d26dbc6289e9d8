/*
 * Shows the launch screen, tells the SDK the launcher was created, sets the region code and builds
 * a GameUpdater. Once permissions are settled, it starts that updater's checkConfig on a
 * background thread. On API 23 and above, a missing storage or phone-state permission first
 * triggers a request with code 111. The result callback then starts checkConfig whatever was
 * granted. Back presses ask for confirmation and end the process with System.exit.
 */
package com.qualevel.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.wzsc.h5.dhzsd.R;
import com.zennolio.gamesdk.XxAPI;

import quatalor.tambourersfollowtune.jalronia.GameUpdater;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;

public class LaunchActivity extends AppCompatActivity {
    public static final String TAG = LaunchActivity.class.getSimpleName();

    /**
     * The full request set. The storage and phone-state entries are checked before all three are requested.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PHONE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Created once in onCreate; each of the three checkConfig start points dereferences it, so it
     * has to be assigned before any of them runs.
     */
    public GameUpdater launcher;

    public boolean initialized = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Tells the SDK singleton about launcher creation before the layout is set.
        XxAPI.getInstance().onLauncherCreate(this);
        setContentView(R.layout.launch);

        // Assigned before the GameUpdater is constructed and before checkConfig can start.
        SdkFactory.regionCode = "XX";

        // Guards against building a second GameUpdater if onCreate runs again on this same
        // instance.
        if (!this.initialized) {
            this.launcher = new GameUpdater(this);
            this.initialized = true;
        }

        String[] perms = PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A prompt is shown when WRITE_EXTERNAL_STORAGE or READ_PHONE_STATE is missing.
            if (checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(perms[2]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 111 is matched in onRequestPermissionsResult; all three entries are
                // asked for even if some are already granted.
                requestPermissions(perms, 111);
            }else{
                // checkConfig runs off the main thread. Exactly one of the three start points
                // fires per launch: here, the pre-23 branch, or the permission result.
                new Thread(()-> this.launcher.checkConfig()).start();
            }
        } else {
            new Thread(()-> this.launcher.checkConfig()).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards each new intent to the SDK's launcher-specific hook rather than its general
        // onNewIntent.
        XxAPI.getInstance().onLauncherNewIntent(intent);
    }

    public void onPause() {
        super.onPause();

        Log.e(TAG, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 111:
                // Starts checkConfig whatever grantResults hold, so a denial still proceeds to the
                // config check.
                new Thread(()-> this.launcher.checkConfig()).start();
                break;
            // Any other request code is ignored and starts nothing.
            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");
    }

    public void onStart() {
        super.onStart();

        Log.e(TAG, "onStart");
    }

    public void onStop() {
        super.onStop();

        Log.e(TAG, "onStop");
    }

    @Override
    public void onBackPressed() {
        // Confirming ends the whole process through System.exit(0); cancel only closes the dialog
        // and the activity stays.
        new AlertDialog.Builder(this).setTitle(R.string.quit_game)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.ok, (dialog, which) -> System.exit(0))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
