/*
 * Clips this RelativeLayout's own onDraw output to a rounded rectangle of radius 20 over its full
 * bounds.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角relayout
 */
public class RoundCornerRelayout extends RelativeLayout {
	public RoundCornerRelayout(Context context) {
		super(context);
	}

	public RoundCornerRelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The path is rebuilt from the current size on every draw, so a resized layout still gets
		// corners at its real edges.
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		RectF rect = new RectF(0, 0, w, h);
		//设置圆角弧度
		float rx = 20;
		float ry = 20;
		path.addRoundRect(rect, rx, ry, Path.Direction.CW);
		// The clip is applied before RelativeLayout's onDraw runs, so that drawing is cut to the
		// rounded outline.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
