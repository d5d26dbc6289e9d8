/*
 * Plain Dialog subclass; its one constructor just hands the context and theme resource to Dialog.
 */
package com.zennolio.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义弹窗的基类
 */
public class XxBaseCustomDialog extends Dialog {

    public XxBaseCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
