/*
 * Sends the version check request and handles a response that has data in two steps. First it
 * saves the captcha switches from the response. Then, only when an update is offered with a
 * download URL, it adds the update dialog fragment to the caller's Activity. Errors are only
 * logged, so startup goes on without an update prompt.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.sdk.versionupdates.VersionUpdateDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;

/**
 * 初始化时检查版本：保存验证码开关（EXTENDDATA，VerificationCodeManager 读取），有新版本时弹出更新框
 */
public class VersionUpdateManager {

    public static VersionUpdateManager defaultInstance;

    /**
     * The lock is taken only while no instance exists, and the second null check stops two threads
     * from each creating one.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    public void checkVersion(final Activity activity) {
        XxHttpUtils.getInstance().postBASE_URL().addDo("checkVersion").build()
                .execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    public void onNext(VersionUpdateBean bean) {
                        VersionUpdateBean.Data data = bean.getData();
                        if (data == null) {
                            return;
                        }
                        // Saved before the update checks, so the switches refresh even when no
                        // dialog follows. A missing passport_check stores an empty string,
                        // replacing any earlier value.
                        SPUtils.put(activity, "EXTENDDATA", data.getPassport_check() == null ? "" : JsonUtils.gson.toJson(data.getPassport_check()));
                        // No dialog appears for an empty or "0" type, a missing URL, or a
                        // finishing Activity; for example, type "3" with a URL shows a forced
                        // update.
                        if (TextUtils.isEmpty(data.getUpdate_type()) || "0".equals(data.getUpdate_type())
                                || TextUtils.isEmpty(data.getDownload_url()) || activity.isFinishing()) {
                            return;
                        }
                        showUpdateDialog(activity, data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        LogUtil.i("checkVersion:" + errorCode + " " + msg);
                    }
                });
    }

    private void showUpdateDialog(Activity activity, VersionUpdateBean.Data data) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        // All values go into the arguments Bundle as strings, so the dialog receives the raw
        // server values.
        bundle.putString(VersionUpdateDialog.UPDATETYPE, data.getUpdate_type());
        bundle.putString(VersionUpdateDialog.UPDATETIP, data.getUpdate_tip());
        bundle.putString(VersionUpdateDialog.DOWNLOADPATH, data.getDownload_url());
        bundle.putString(VersionUpdateDialog.VERSIONNAME, data.getVersion_name());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, data.getDownload_type());
        dialog.setArguments(bundle);
        // State loss is allowed because the response can arrive after the Activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(dialog, "versionUpdateDialog").commitAllowingStateLoss();
    }
}
