/*
 * Holds one shared manager that decides from stored server data whether login or registration
 * needs a tap check and, if so, shows VerificationDialog. needVerifyByLogin or
 * needVerifyByRegister reads the cached JSON and, on a positive answer, keeps its character string
 * in verifyText. initVerification then stores the activity and listener and, on the UI thread,
 * adds the dialog once under a fixed tag. The check methods are expected to run first, because the
 * stored string is only passed on when a new dialog is created.
 */
package com.zennolio.verify.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;
import com.zennolio.verify.dialog.VerificationDialog;
import com.zennolio.verify.listener.VerifyAfterListern;

public class VerificationCodeManager {

    public Activity mActivity;
    public String verifyText;

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static VerificationCodeManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VerificationCodeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VerificationCodeManager();
                }
            }
        }
        return defaultInstance;
    }


    public static VerificationCodeManager defaultInstance;


    public VerifyAfterListern verifyAfterListern;


    public void initVerification(Activity activity, VerifyAfterListern verifyAfterListern) {

        this.verifyAfterListern = verifyAfterListern;
        this.mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVerificationView();
            }
        });

    }


    private void showVerificationView() {
        // A missing or finishing activity cannot host the dialog, so only a toast is shown.
        if (mActivity == null || mActivity.isFinishing()) {
            ToastUtils.toastShow(XXSDK.getInstance().getApplication(), "资源被回收，请重新启动");
            return;
        }
        FragmentManager fm = mActivity.getFragmentManager();
        // An existing dialog under this tag is reused as it is, so the listener and pool from this
        // call reach only a newly created one.
        VerificationDialog verificationDialog = (VerificationDialog) fm.findFragmentByTag("verificationDialog");
        if (verificationDialog == null) {
            verificationDialog = new VerificationDialog();
            verificationDialog.setVerifyAfterListern(verifyAfterListern);
            verificationDialog.setBaseText(verifyText);
        }
        // Adds the fragment only when it is not already attached, visible or being removed, so
        // repeated calls do not stack dialogs.
        if (!verificationDialog.isAdded() && !verificationDialog.isVisible() && !verificationDialog.isRemoving()) {
            // From API 24 the add is committed synchronously; before that,
            // executePendingTransactions runs the queued add right away, so a following
            // findFragmentByTag sees it either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fm.beginTransaction().add(verificationDialog, "verificationDialog").commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction().add(verificationDialog, "verificationDialog").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * 是否需要验证
     */
    public boolean needVerifyByLogin() {
        // An empty or missing EXTENDDATA entry means no check; otherwise the login flag must equal
        // 1, and the string from the same bean becomes the dialog's pool.
        String extendData = (String) SPUtils.get(XXSDK.getInstance().getApplication(), "EXTENDDATA", "");
        if (!TextUtils.isEmpty(extendData)) {
            VersionUpdateBean.Data.PassportCheckBean checkBean = JsonUtils.fromJson(extendData, VersionUpdateBean.Data.PassportCheckBean.class);
            if (checkBean != null && checkBean.getLogin() == 1) {
                // This value is read later by showVerificationView; a null or short string is
                // ignored by setBaseText, leaving the dialog's default pool.
                this.verifyText = checkBean.getString();
                return true;
            }

        }
        return false;
    }

    /**
     * 是否需要验证
     */
    public boolean needVerifyByRegister() {
        String extendData = (String) SPUtils.get(XXSDK.getInstance().getApplication(), "EXTENDDATA", "");
        if (!TextUtils.isEmpty(extendData)) {
            VersionUpdateBean.Data.PassportCheckBean checkBean = JsonUtils.fromJson(extendData, VersionUpdateBean.Data.PassportCheckBean.class);
            // Same as needVerifyByLogin, but it tests the register flag.
            if (checkBean != null && checkBean.getRegister() == 1) {
                this.verifyText = checkBean.getString();
                return true;
            }

        }
        return false;

    }


}
