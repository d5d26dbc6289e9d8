/*
 * Image view whose drawing is clipped to a rounded rectangle of radius 15 covering the whole view.
 * Each of the three constructors, used for code creation, XML inflation and a style attribute,
 * sets the public paint to anti-aliased stroke.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class XxRoundCornerImageView extends ImageView {
	public Paint paint = new Paint();

	public XxRoundCornerImageView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public XxRoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public XxRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// The bounds are read at draw time, so the rounded outline tracks the view's current width
		// and height.
		RectF rect = new RectF(0, 0, w, h);
		//设置圆角弧度
		float rx = 15;
		float ry = 15;
		// The radii are canvas pixels, not dp, so the visible rounding looks smaller on denser
		// screens.
		path.addRoundRect(rect, rx, ry, Path.Direction.CW);
		// Setting the clip before super.onDraw is what makes the image itself appear with rounded
		// corners.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
