/*
 * A dialog sized as fractions of the screen, whose content is a container LinearLayout that
 * callers fill with inflated views. onCreate sets the content layout, then sizes the window, then
 * looks up the container, so addView works only after the dialog has been created, for example by
 * showDialog. The menu key dismisses it, and taps outside do not.
 */
package com.zennolio.gamesdk.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.utils.XxUtils;

@SuppressLint("CommitTransaction")
public class XxCustomDialog extends XxBaseCustomDialog {
	public LinearLayout ll_dialogcustom;
	public FragmentTransaction transaction;
	public View v;
	public Window window;
	/**
	 * Zero means no height fraction was given, and windowDeploy then leaves the window's height as
	 * it is; only the constructor taking width and height sets it.
	 */
	public float mHeight = 0.0f;
	public Context mContext;
	public RelativeLayout.LayoutParams mLayoutParams;
	public float mWidth;

	/**
	 * "width" is a fraction of the screen width. For example, 0.8 on a 1080 px wide display gives
	 * 864 px after int truncation.
	 */
	public XxCustomDialog(Context context, float width) {
		super(context, XxUtils.addRInfo("style", "xx_CustomDialog"));

		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mContext = context;
		this.mWidth = width;
	}

	public XxCustomDialog(Context context, float width, float height) {
		super(context, XxUtils.addRInfo("style", "xx_CustomDialog"));

		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
	}

	public XxCustomDialog(Context context, int style, float width) {
		super(context, style);
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mContext = context;
		this.mWidth = width;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the context to Activity, so a non-Activity context throws ClassCastException here;
		// the transaction is only begun, and getTransaction hands it out.
		transaction = ((Activity) mContext).getFragmentManager()
				.beginTransaction();

		// Must come before initView, because findViewById searches the content set here.
		setContentView(XxUtils.addRInfo("layout", "xx_dialog_custom"));

		windowDeploy();
		initView();

		this.setCanceledOnTouchOutside(false);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a menu key press is consumed and dismisses the dialog; every other key, Back
		// included, goes through the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private void initView() {
		ll_dialogcustom = findViewById(XxUtils.addRInfo("id",
				"ll_dialogcustom"));
	}

	public LinearLayout getLl_dialogcustom() {
		return ll_dialogcustom;
	}

	public void setLl_dialogcustom(LinearLayout ll_dialogcustom) {
		this.ll_dialogcustom = ll_dialogcustom;
	}

	public FragmentTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

	public void addView(int resId) {
		// Inflates with a null root, so the layout's own root params are dropped and the
		// container's defaults apply; v keeps only the latest inflated view.
		v = LayoutInflater.from(mContext).inflate(resId, null);
		ll_dialogcustom.addView(v);
	}

	/**
	 * Same as addView(int), but inflates with the given context instead of mContext.
	 */
	public void addView(Context context, int resId) {
		v = LayoutInflater.from(context).inflate(resId, null);
		ll_dialogcustom.addView(v);
	}

	public void showDialog() {
		this.show();
	}

	@SuppressWarnings("deprecation")
	public void windowDeploy() {
		window = getWindow();
		window.setWindowAnimations(XxUtils.addRInfo("style", "xinxin_sec_dialog_animations")); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager m = window.getWindowManager();
		DisplayMetrics disp = new DisplayMetrics();
		Display d = m.getDefaultDisplay();
		d.getMetrics(disp);
		wl.width = (int) (disp.widthPixels * mWidth);
		// With mHeight 0.5 on a 1920 px tall display, the height becomes 960 px; at 0, the height
		// from the window attributes is kept.
		if (this.mHeight != 0) {
			wl.height = (int) (disp.heightPixels * mHeight);
		}
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
}
