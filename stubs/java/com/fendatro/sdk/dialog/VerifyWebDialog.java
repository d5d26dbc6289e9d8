package com.fendatro.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.fendatro.TicketData;

/**
 * Stand-in for the fendatro channel SDK's web captcha dialog (outside SDK and captcha service,
 * not in the tree). The captcha page cannot be had, so no ticket is ever handed back: the dialog
 * says so and closes, and the login it guards does not go on.
 */
public class VerifyWebDialog extends DialogFragment {
    public String url;
    public ITicketDataResult iTicketDataResult;

    public interface ITicketDataResult {
        void onTicketData(TicketData ticketData);
    }

    public VerifyWebDialog(String url, ITicketDataResult iTicketDataResult) {
        this.url = url;
        this.iTicketDataResult = iTicketDataResult;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("人机验证不可用").setPositiveButton("关闭", null).create();
    }
}
