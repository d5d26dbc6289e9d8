package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;

/**
 * Stand-in for the fendatro channel SDK's auto-login bar (outside SDK, not in the tree). Only the
 * unreferenced fendatro LoginControl uses it; it shows nothing and calls nothing back.
 */
public class SwiAccountLoadingPop extends PopupWindow {

    public SwiAccountLoadingPop(Activity activity) {
        super(activity);
    }

    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
    }

    public void showPop() {
    }
}
