package com.fendatro.sdk.versionupdates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for the fendatro channel SDK's download progress dialog (outside SDK, not in the
 * tree): shows the update note while the download runs.
 */
public class DownLoadDialog extends DialogFragment {
    private String textHint;

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("正在下载").setMessage(textHint).setPositiveButton("后台下载", null).create();
    }
}
