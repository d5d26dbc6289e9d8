/*
 * Checks and requests runtime permissions without the caller passing an Activity. After init
 * registers lifecycle callbacks, the last created or resumed Activity is held weakly.
 * checkAndRequestPermissions checks every name first and answers at once if all are granted.
 * Otherwise it attaches a headless fragment to that Activity and asks only for the refused names,
 * and the system's answer reaches the listener through the fragment's result callback.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查与申请 (在栈顶Activity上用无界面Fragment申请)
 */
public class SoulPermission {
    /**
     * The tag lets repeat requests reuse the fragment already attached to the same Activity.
     */
    private static final String FRAGMENT_TAG = "xinxin_permission_fragment";
    private static SoulPermission instance;
    private Application application;
    /**
     * Held weakly so a destroyed Activity can still be garbage collected.
     */
    private WeakReference<Activity> topActivity;

    public static SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    /**
     * 在Application中调用, 记录栈顶Activity
     */
    public static void init(Application application) {
        SoulPermission soulPermission = getInstance();
        // A second init is ignored, so the lifecycle callbacks are registered only once.
        if (soulPermission.application != null) {
            return;
        }
        soulPermission.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume update the tracker, so the Activity returning to the
                // front is picked up again.
                getInstance().topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                getInstance().topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
        });
    }

    /**
     * Falls back to the global context when it is an Activity and the tracked one is gone or
     * finishing. Can return null.
     */
    private Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        if ((activity == null || activity.isFinishing()) && XxBaseInfo.gContext instanceof Activity) {
            activity = (Activity) XxBaseInfo.gContext;
        }
        return activity;
    }

    /**
     * The application is preferred because it outlives any Activity; before init, the tracked
     * Activity or the global context is used.
     */
    private Context getContext() {
        if (application != null) {
            return application;
        }
        Activity activity = getTopActivity();
        return activity != null ? activity : XxBaseInfo.gContext;
    }

    /**
     * Returns null when there is no context or the array is null; otherwise one result per name,
     * in input order.
     */
    public Permission[] checkPermissions(String... permissions) {
        Context context = getContext();
        if (context == null || permissions == null) {
            return null;
        }
        Activity activity = getTopActivity();
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // The grant state is checked for this process's pid and uid. The rationale flag is
            // false whenever no Activity is available.
            int grant = context.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid());
            boolean rationale = activity != null && activity.shouldShowRequestPermissionRationale(permissions[i]);
            result[i] = new Permission(permissions[i], grant, rationale);
        }
        return result;
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final Permission[] checked = checkPermissions(permissions.getPermissionsString());
        List<String> refused = new ArrayList<>();
        if (checked != null) {
            for (Permission permission : checked) {
                if (!permission.isGranted()) {
                    refused.add(permission.permissionName);
                }
            }
        }
        // If nothing is refused, the full checked array is reported; an empty name list also ends
        // here.
        if (checked != null && refused.isEmpty()) {
            listener.onAllPermissionOk(checked);
            return;
        }
        Activity activity = getTopActivity();
        // Without an Activity no prompt can be shown. The listener then gets every checked
        // permission, granted ones included, or an empty array when nothing could be checked.
        if (activity == null || checked == null) {
            LogUtil.e("no activity to request permissions");
            listener.onPermissionDenied(checked == null ? new Permission[0] : checked);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitAllowingStateLoss avoids an exception when state is already saved.
            // executePendingTransactions attaches the fragment now, so requestPermissions below
            // runs on an attached fragment.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Only the refused names are requested, so a later onAllPermissionOk carries just those
        // names.
        fragment.request(refused.toArray(new String[0]), listener);
    }

    /**
     * 打开本应用的系统设置页
     */
    public void goApplicationSettings() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the context may be the application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 无界面Fragment, 接收申请结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Results that carry any other request code are ignored.
         */
        private static final int REQUEST_CODE = 0x5011;
        private CheckRequestPermissionsListener listener;

        void request(String[] permissions, CheckRequestPermissionsListener listener) {
            // A second request made before the first is answered replaces the listener, so only
            // the latest caller is told.
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // Clearing the listener first means each stored listener is answered at most once.
            CheckRequestPermissionsListener callback = listener;
            listener = null;
            List<Permission> refused = new ArrayList<>();
            Permission[] all = new Permission[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // Entries missing from a shorter results array, as happens when the request is
                // interrupted, count as denied.
                int grant = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
                all[i] = new Permission(permissions[i], grant, shouldShowRequestPermissionRationale(permissions[i]));
                if (!all[i].isGranted()) {
                    refused.add(all[i]);
                }
            }
            if (refused.isEmpty()) {
                callback.onAllPermissionOk(all);
            } else {
                callback.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }
}
