/*
 * Builds a loading panel entirely in code: a full-width RelativeLayout holds a fixed-size
 * horizontal row made of a continuously spinning icon followed by a text label. The four-argument
 * constructor creates and wires all the views, and the spin starts immediately.
 */
package com.zennolio.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class ProgressDialogView extends LinearLayout {

	public ProgressDialogView(Context context, int loadBgId, int loadIconId,
			String loadTxt) {
		super(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout bigLayout = new RelativeLayout(context);
		bigLayout.setLayoutParams(llp);

		RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(
				XxUtils.dip2px(context, 220),
				XxUtils.dip2px(context, 80));
		// Anchors the row below the sibling with id 100000001 and centres it horizontally, inside
		// the 220 by 80 dp box set just above.
		relparams.addRule(RelativeLayout.BELOW, 100000001);
		relparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		LinearLayout loading = new LinearLayout(context);
		// An id of 0 or below skips setBackgroundResource, leaving the row with no background; the
		// icon id is guarded the same way further down.
		if (loadBgId > 0) {
			loading.setBackgroundResource(loadBgId);
		}
		LinearLayout.LayoutParams llpr1 = new LinearLayout.LayoutParams(
				XxUtils.dip2px(context, 45),
				XxUtils.dip2px(context, 45));
		llpr1.gravity = Gravity.CENTER;
		llpr1.leftMargin = XxUtils.dip2px(context, 10);

		ImageView iv = new ImageView(context);

		// Pivots at half the icon's own width and height so it turns about its centre: one full
		// turn per 1200 ms, at constant speed from the linear interpolator, repeated without end.
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotate.setInterpolator(lir);
		rotate.setDuration(1200);
		rotate.setFillAfter(true);
		rotate.setRepeatCount(Animation.INFINITE);
		if (loadIconId > 0) {
			iv.setImageResource(loadIconId);
		}
		iv.startAnimation(rotate);
		loading.addView(iv, llpr1);

		LinearLayout.LayoutParams llpr2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpr2.gravity = Gravity.CENTER;
		llpr2.leftMargin = XxUtils.dip2px(context, 20);

		TextView tv = new TextView(context);
		tv.setText(loadTxt);
		// The size is in scaled pixels, the unit TextView uses for a bare float.
		tv.setTextSize(18);
		tv.setTextColor(0xff313431);

		loading.addView(tv, llpr2);
		bigLayout.addView(loading, relparams);
		this.addView(bigLayout, params);
	}

	/**
	 * Calls only super, so a view inflated through this constructor has no children.
	 */
	public ProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
