/*
 * Base for popup windows. The constructor only stores the activity, and initData must then be
 * called to inflate the subclass's layout by name, let initView bind it, and install it as
 * content.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.utils.XxUtils;

public abstract class BasePopupWindow extends PopupWindow {

    public Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void initData() {
        // Inflating with a null root gives the view no parent layout params.
        View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
