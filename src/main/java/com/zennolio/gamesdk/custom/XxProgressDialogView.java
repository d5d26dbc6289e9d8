/*
 * Creates a loading indicator in code: a RelativeLayout spanning the width contains a 220 by 80 dp
 * row with a rotating image and a caption. Construction builds and adds every view and starts the
 * rotation at once.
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

public class XxProgressDialogView extends LinearLayout {

	public XxProgressDialogView(Context context, int loadBgId, int loadIconId, String loadTxt) {
		super(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout bigLayout = new RelativeLayout(context);
		bigLayout.setLayoutParams(llp);

		RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(
				XxUtils.dip2px(context, 220), XxUtils.dip2px(context, 80));
		// The row is placed below the sibling with id 100000001 and centred horizontally in its
		// parent.
		relparams.addRule(RelativeLayout.BELOW, 100000001);
		relparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		LinearLayout loading = new LinearLayout(context);
		// Background and icon are set only for ids above 0; otherwise the row has no background
		// and the image view stays empty while it rotates.
		if(loadBgId>0){
			loading.setBackgroundResource(loadBgId);
		}
		LinearLayout.LayoutParams llpr1 = new LinearLayout.LayoutParams(
				XxUtils.dip2px(context, 45), XxUtils.dip2px(context, 45));
		llpr1.gravity = Gravity.CENTER;
		llpr1.leftMargin = XxUtils.dip2px(context, 10);

		ImageView iv = new ImageView(context);

		// Rotates from 0 to 360 degrees about the view's centre, measured relative to its own
		// size; each turn takes 1200 ms at linear speed, it repeats forever, and the final frame
		// is kept after it ends.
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
		tv.setTextSize(18);
		// Fully opaque text colour, since the top byte is ff.
		tv.setTextColor(0xff313431);

		loading.addView(tv, llpr2);
		bigLayout.addView(loading, relparams);
		this.addView(bigLayout, params);
	}


	/**
	 * Inflation path: only the superclass is set up, so no loading row exists.
	 */
	public XxProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
