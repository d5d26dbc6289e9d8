package com.fendatro.sdk.versionupdates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for the fendatro channel SDK's "download in the browser" tips dialog (outside SDK,
 * not in the tree).
 */
public class TwDownloadTipsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("请在浏览器中下载并安装新版本").setPositiveButton("确定", null).create();
    }
}
