package com.zennolio.game.sdk.connect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.zennolio.gamesdk.callback.PkgSizeCallback;
import com.zennolio.gamesdk.net.model.AppInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * app信息获取
 *
 */


public class XxAppInfoService {
    public Context context;
    public List<AppInfo> appInfos;
    public static XxAppInfoService mInstance = null;
    public int count=0;
    public PkgSizeCallback callback;

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls still
     * share one instance.
     */
    public static XxAppInfoService getInstance() {
        if (mInstance == null) {
            synchronized (XxAppInfoService.class) {
                if (mInstance == null) {
                    mInstance = new XxAppInfoService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call replaces the list and starts a new scan; results are delivered later through the
     * callback, not returned here.
     */
    public void init(Context context, PkgSizeCallback callback) {
        this.context = context;
        this.callback=callback;
        appInfos = new ArrayList<>();
        count = 0;
        getAppInfos();
    }


    /*
    *
    * 储存app信息
    *
    * */
    public void getAppInfos() {
        // The scan runs on its own thread so the package manager calls do not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                List<PackageInfo> packages = new ArrayList<PackageInfo>();
                PackageInfo pakageInfo;
                for (int i = 0; i < packageInfoList.size(); i++) {
                    pakageInfo = packageInfoList.get(i);
                    //只保留非系统app
                    if ((pakageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        packages.add(pakageInfo);
                    }
                }


                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo pkg = packages.get(i);
                    String apkPath=pkg.applicationInfo.sourceDir;
                    // APK file size in KB by integer division, e.g. 2,560,000 bytes gives 2500.
                    Long length =(new File(apkPath)).length()/1024;

                    //获取app信息
                    String app_name = pkg.applicationInfo.loadLabel(context.getPackageManager()).toString();

                    String package_name = pkg.packageName;
                    String version_name = pkg.versionName;
                    int version_code = pkg.versionCode;
                    long first_install_time = pkg.firstInstallTime;
                    long last_update_time = pkg.lastUpdateTime;

                    final AppInfo appInfo = new AppInfo();
                    appInfo.setApp_name(app_name);
                    // Install and update times go from milliseconds to seconds, e.g.
                    // 1,500,000,000,000 becomes 1,500,000,000.
                    appInfo.setFirst_install_time(first_install_time/1000);
                    appInfo.setLast_update_time(last_update_time/1000);
                    appInfo.setPackage_name(package_name);
                    appInfo.setVersion_code(version_code);
                    appInfo.setVersion_name(version_name);
                    appInfo.setApp_size(""+length);

                    // Below Android O the size is replaced by the queried cache, data and code
                    // total, and the item is added once its query answers or fails. From O on, the
                    // APK size stays and the item is added here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                        queryPackageSize(context,appInfo,packages.size());
                    }else{
                        appInfos.add(appInfo);
                    }

                }

                // From O on, the callback fires once with the whole list after the loop. Below O
                // it fires once the last size query answers or fails instead.
                if (callback!=null&&Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                    callback.onSuccess(appInfos);
                }
            }
        }).start();
    }

    /**
     * packageCount is the number of packages queried; the callback fires when the count of results
     * (a failed query keeps the APK size) reaches packageCount. getPackageSizeInfo is a hidden
     * method, so it is looked up by reflection.
     */
    public void queryPackageSize(Context context, final AppInfo appInfo,final int packageCount) {

        if (appInfo != null) {
            PackageManager pm = context.getPackageManager();

            try {
                Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                getPackageSizeInfo.invoke(pm, appInfo.getPackage_name(), new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {

                            if (succeeded && stats != null) {
                                // Sum in KB, e.g. 1024 + 2048 + 4096 bytes gives 7.
                                appInfo.setApp_size(""+(stats.cacheSize + stats.dataSize + stats.codeSize)/1024);
                            }
                            addCounted(appInfo, packageCount);
                        }
                });

            } catch (Exception e) {
                // This logs for any failure, not only a missing method; the app keeps its APK size.
                Log.e("xinxin","NoSuchMethodException");
                e.printStackTrace();
                addCounted(appInfo, packageCount);
            }
        }
    }

    /** Adds a queried app and counts it (under the lock); the last one delivers the list. */
    private void addCounted(AppInfo appInfo, int packageCount) {
        synchronized (AppInfo.class){
            count++;
            appInfos.add(appInfo);
            if (count==packageCount){
                callback.onSuccess(appInfos);
            }
        }
    }



}
