package com.fendatro.sdk.versionupdates.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennolio.gamesdk.utils.DownloadManagerUtils;

/**
 * Stand-in for the fendatro channel SDK's update download service (outside SDK, not in the tree):
 * hands the download (extras downloadTaskId = url, downloadTaskType) to our DownloadManagerUtils
 * and stops once it has finished.
 */
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DownloadManagerUtils.getInstance().startDown(getApplicationContext(), intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTAG),
                    intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTYPE), new DownloadManagerUtils.DownloadListener() {
                        @Override
                        public void onDownloadFinish() {
                            stopSelf();
                        }

                        @Override
                        public void onDownloadProgress() {
                        }
                    });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
