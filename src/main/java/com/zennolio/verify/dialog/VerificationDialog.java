/*
 * Shows a non-cancelable tap-verification dialog. A random four-character run is cut from a
 * character pool, shown as the prompt in a TextView and handed to TapVerificationView, which
 * reports back through OnVerifyListener. A pass notifies the VerifyAfterListern, logs a success
 * event and dismisses the dialog. A fail notifies, logs a failure event and draws a new prompt,
 * and the refresh button also draws a new prompt and asks the view to redraw. initView wires the
 * views and must run before setVerifyText, which reads them; onStart sizes the window from the
 * display's shorter side.
 */
package com.zennolio.verify.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.action.ReportAction;
import com.zennolio.verify.TapVerificationView;
import com.zennolio.verify.listener.OnVerifyListener;
import com.zennolio.verify.listener.VerifyAfterListern;

import java.util.Random;

public class VerificationDialog extends BaseDialogFragment {
    /**
     * Pool the prompt is cut from; setBaseText replaces it only with a value longer than five
     * characters, so setVerifyText's random bound stays positive.
     */
    public String baseText = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";
    public TapVerificationView tapVerificationView;
    public TextView tvVerifyText;
    public Button btnRefreshVerify;
    public VerifyAfterListern verifyAfterListern;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_verification";
    }

    @Override
    public void initView(View mView) {
        tapVerificationView = mView.findViewById(XxUtils.addRInfo("id", "tapVerificationView"));
        // On success, the listener call and success report happen only when a listener is set, but
        // the dialog is dismissed either way; on failure the dialog stays open with a fresh
        // prompt.
        tapVerificationView.setVerifyListener(new OnVerifyListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (verifyAfterListern != null) {
                        verifyAfterListern.verifySuccessfully();

                        DataReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_VERIFY_SUCCEED);

                    }
                    dismissAllowingStateLoss();
                } else {
                    if (verifyAfterListern != null) {

                        verifyAfterListern.verificationFailed();

                        DataReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_VERIFY_FAIL);

                    }
                    setVerifyText();
                }
            }
        });
        tvVerifyText = mView.findViewById(XxUtils.addRInfo("id", "tvVerifyText"));
        btnRefreshVerify = mView.findViewById(XxUtils.addRInfo("id", "btnRefreshVerify"));
        btnRefreshVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerifyText();
                tapVerificationView.reDrew();
            }
        });
        // Back presses and outside taps cannot close the dialog; in this class it is dismissed
        // only after a passed verification.
        setCancelable(false);
        setVerifyText();

        // The show event is logged once per view creation, not on each refresh or retry.
        DataReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_VERIFY_SHOW);

    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        /*取得窗口属性*/
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        /*窗口的宽度*/
        int screenWidth = dm.widthPixels;

        /*窗口高度*/
        int screenHeight = dm.heightPixels;

        if (getDialog() != null && getDialog().getWindow() != null) {

            // Scales from the shorter side: on a 1080x1920 portrait screen the window becomes
            // 864x896 pixels, which is 0.8 and 0.83 of 1080, truncated.
            if (screenWidth > screenHeight) {


                getDialog().getWindow().setLayout((int) (screenHeight * 0.8), (int) (screenHeight * 0.83));
            } else {

                getDialog().getWindow().setLayout((int) (screenWidth * 0.8), (int) (screenWidth * 0.83));
            }
        }

    }

    private void setVerifyText() {
        try {
            // nextInt(length - 5) gives a start in 0..length-6, so the four-character substring
            // always fits; for example, a 10-character pool gives starts 0..4. A pool of five or
            // fewer characters makes nextInt throw, which the catch swallows, leaving the previous
            // prompt in place.
            int verifyIndex = new Random().nextInt(baseText.length() - 4 - 1);
            String verifyText = baseText.substring(verifyIndex, verifyIndex + 4);
            tapVerificationView.setVerifyText(verifyText);
            tvVerifyText.setText(verifyText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBaseText(String baseText) {
        if (!TextUtils.isEmpty(baseText) && baseText.length() > 5) {
            this.baseText = baseText;
        }
    }

    public void setVerifyAfterListern(VerifyAfterListern verifyAfterListern) {
        this.verifyAfterListern = verifyAfterListern;
    }
}
