/*
 * Downloads an APK through the system DownloadManager and opens the installer when the download
 * finishes. startDown picks a folder and skips the download if the same file already finished
 * under the stored task id. If the system download provider is disabled, it hands the url to a
 * browser; otherwise it enqueues a request and saves the request id in preferences. A receiver for
 * download-complete broadcasts calls checkStatus, which marks the task done, installs the file,
 * unregisters the receiver and tells the listener. The singleton keeps context, task id, file name
 * and listener in fields, so startDown has to run before the other methods.
 */
package com.zennolio.gamesdk.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.download.bean.DownLoadBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import de.greenrobot.event.EventBus;

import java.io.File;

public class DownloadManagerUtils {

    /**
     * Preferences key that holds the id of the last enqueued download; the next startDown reads it
     * back.
     */
    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";
    public String downloadApkPath;
    public DownloadManager downloader;
    public long downloadTaskId;
    public File targetApkFile;

    public String apkName;
    public String downloadType;
    public static final String StoragePublicDirectory = "/XxDownload/";
    /**
     * True while mReceiver is registered, so unregisterReceiver never unregisters it twice.
     */
    public boolean downloadReceiverStatus = false;
    public Context appContext;

    /**
     * 下载监听
     */
    public interface DownloadListener {
        /**
         * Called when a download succeeds or fails, and also when startDown has nothing to do: an
         * empty url, an empty name, no folder or a file that already finished.
         */
        void onDownloadFinish();

        /**
         * Called only when the stored download is still pending, running or paused.
         */
        void onDownloadProgress();
    }

    public DownloadListener downloadListener;

    /**
     * Double-checked locking on the class; sInstance is volatile, so other threads see the fully
     * built instance.
     */
    public static DownloadManagerUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManagerUtils();
                }
            }
        }
        return sInstance;
    }

    public volatile static DownloadManagerUtils sInstance;

    public void startDown(Context context, String apkUrl, String type, DownloadListener downloadListener) {
        appContext = context;
        this.downloadListener = downloadListener;
        downloadType = type;
        if (TextUtils.isEmpty(apkUrl)) {
            downloadListener.onDownloadFinish();
            return;
        }

        try {
            // The file name is the text after the last "/", so "files/game.apk" gives "game.apk";
            // a url that ends in "/" leaves the name empty and ends the call.
            apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onDownloadFinish();
            return;
        }

        //分区存储以及安卓10适配
        if (isPartitionedStorage()) {
            // With scoped storage the app's own Downloads folder is used, otherwise the public
            // folder; getExternalFilesDir can return null when storage is unavailable, and that
            // ends the call below.
            targetApkFile = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
        }
        if (targetApkFile == null) {
            downloadListener.onDownloadFinish();
            return;
        }


        if (!targetApkFile.exists()) {
            targetApkFile.mkdirs();
        }
        downloadApkPath = targetApkFile.getPath() + File.separator + apkName;

        // The completion flag key is the file name followed by the stored task id, so "game.apk"
        // with id 42 gives "game.apk42"; checkStatus sets this flag to true only on success.
        downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, 0L);
        boolean downloadStatus = (boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);
        boolean hasDownload = false;
        File[] files = targetApkFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String apkName = files[i].getName();
                // A file with the same name counts as done only if the flag is set, so a file
                // without the flag goes on to the download steps below. The loop's local apkName
                // shadows the field, which is why the field is read through this.
                if (this.apkName.equals(apkName) && downloadStatus) {
                    hasDownload = true;
                    installApk();
                    downloadListener.onDownloadFinish();
                    break;
                }
            }
        }
        //没下过或者下载没完成，继续
        if (!hasDownload) {
            try {
                // The receiver is registered before the in-progress check. If a download is
                // already running, the receiver stays registered and that download's completion
                // still reaches checkStatus; the browser path unregisters it again.
                registerDownloadStatus();
                PackageManager packageManager = appContext.getPackageManager();
                // Reads whether the system download provider package is enabled; any disabled
                // state sends the url to a browser instead.
                int state = packageManager.getApplicationEnabledSetting("com.android.providers.downloads");
                // 系统下载管理器被禁用时交给浏览器下载
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                        state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                        state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(apkUrl));
                    appContext.startActivity(intent);
                    unregisterReceiver();
                    return;
                }

                if (null == downloader) {
                    downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                DownloadManager.Query query = new DownloadManager.Query();
                // Queries the task saved by the last enqueue; a pending, running or paused row
                // means that download is still going, so no second request is made.
                query.setFilterById(downloadTaskId);
                Cursor cursor = downloader.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_PENDING == status
                            || DownloadManager.STATUS_RUNNING == status
                            || DownloadManager.STATUS_PAUSED == status) {
                        cursor.close();
                        downloadListener.onDownloadProgress();
                        ToastUtils.toastShow(appContext, "后台正在下载中，无需重复下载");
                        return;
                    }
                }
                cursor.close();

                Uri resource = Uri.parse(apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(resource);

                request.setVisibleInDownloadsUi(true);
                request.setMimeType("application/vnd.android.package-archive");
                //下载中及完成后在通知栏显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                File targetFile;
                if (isPartitionedStorage()) {
                    targetFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
                } else {
                    targetFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                }
                Uri destination = Uri.fromFile(targetFile);
                request.setDestinationUri(destination);
                // The new id is saved so that the next startDown checks this request and builds
                // its flag key from it.
                downloadTaskId = downloader.enqueue(request);
                SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
            } catch (Exception e) {
                // An exception here is logged, and the call ends without any listener call.
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 安卓10分区存储判断
     */
    private boolean isPartitionedStorage() {
        // True when the device runs above API 29 (Android 10), when the app targets API 29 or
        // higher, or when PermissionUtil.checkNeedStoragePermission returns true. A device on API
        // 29 with a lower target and a false check still uses the public folder.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q || PermissionUtil.checkNeedStoragePermission());
    }

    /**
     * Registered only for download-complete broadcasts, with no task-id filter; checkStatus itself
     * narrows the query to downloadTaskId.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    private void checkStatus() {
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadTaskId);
        // Relies on downloader having been set by startDown before the broadcast arrives.
        Cursor cursor = downloader.query(downloadQuery);
        if (cursor.moveToFirst()) {
            //状态
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // The download is still in progress, so nothing changes and the receiver stays
            // registered for the next broadcast.
            if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED) {
                //下载中
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Marks this task as done, so a later startDown installs the existing file instead
                // of downloading it again.
                SPUtils.put(appContext, apkName + downloadTaskId, true);
                if (apkName.contains(".apk")) {
                    // Strips the last four characters, so "game.apk" gives "game"; if a file with
                    // that name exists, it is renamed to the full apk name so that installApk
                    // finds it.
                    String filename = apkName.substring(0, apkName.length() - 4);
                    File file;
                    if (isPartitionedStorage()) {
                        file = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
                    } else {
                        file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), filename);
                    }
                    if (file.exists()) {
                        File newName = new File(file.getParentFile(), apkName);
                        file.renameTo(newName);
                    }
                }
                installApk();
                unregisterReceiver();
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish();
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                // On failure the user sees a toast, the receiver is removed and the listener is
                // told the download has ended.
                ToastUtils.toastShow(appContext, "下载失败");
                unregisterReceiver();
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish();
                }
            }
        }
        cursor.close();
    }

    private void registerDownloadStatus() {
        // Without a context nothing is registered, and the flag stays false.
        if (appContext == null) return;
        downloadReceiverStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        appContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterReceiver() {
        if (appContext != null && downloadReceiverStatus) {
            appContext.unregisterReceiver(mReceiver);
            downloadReceiverStatus = false;
        }
    }

    /**
     * Returns null when no row matches or a column is missing; otherwise the bean's status is set
     * to STATUS_RUNNING.
     */
    public DownLoadBean getDownloadPercentPoJo() {
        DownLoadBean downLoadBean = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cursor = null;
        try {
            if (null == downloader) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            cursor = downloader.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long downloadSize = cursor.getLong(columnIndex);
                // Multiplies before dividing in long arithmetic, so 5,000,000 of 20,000,000 bytes
                // gives 500,000,000 / 20,000,000 = 25.
                int percent = (int) (downloadSize * 100L / totalSize);
                Log.i("xinxin", "getDownloadPercent: ======>" + percent);
                downLoadBean = new DownLoadBean("", percent, DownloadManager.STATUS_RUNNING, downloadSize, totalSize);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("xinxin", "getDownloadPercentPoJo:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadBean;
    }

    /**
     * 安装apk
     */
    public void installApk() {
        try {
            // With type "1" the method returns before any install or event.
            if (!TextUtils.isEmpty(downloadType) && downloadType.equals("1")) {
                return;
            }
            if (TextUtils.isEmpty(downloadApkPath)) {
                ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                return;
            }

            File apkPath;
            if (isPartitionedStorage()) {
                // Looks the file up again by name, using the same folder rule as the download,
                // rather than through downloadApkPath.
                apkPath = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            } else {
                apkPath = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
            }
            if (!apkPath.exists()) {
                ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // From API 24 a file URI can't be handed to another app, so a FileProvider content URI
            // is used with read permission granted. Its authority is the package name plus
            // ".xinxin.fileProvider" and must match a provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String pk = CommonFunctionUtils.getApkPkg(appContext);
                LogUtil.i("app package is: " + pk);
                uriForFile = FileProvider.getUriForFile(appContext, pk + ".xinxin.fileProvider", apkPath);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive");
            }
            appContext.startActivity(intent);
            // After the installer starts, a 100 percent successful DownLoadBean is posted on the
            // default EventBus for subscribers.
            EventBus.getDefault().post(new DownLoadBean("", 100, DownloadManager.STATUS_SUCCESSFUL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
