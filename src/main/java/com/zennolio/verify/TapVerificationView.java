/*
 * Scatters the characters of the verify text at random spots with random tilts and checks that the
 * user taps them in the text's order. Layout is lazy: setVerifyText, reDrew and a size change
 * clear positions, and onDraw places the characters again once the view has a width. onTouchEvent
 * records each finger lift that lands on an untapped character, and onDraw numbers the taps on
 * screen. After the last character, the listener learns whether the taps followed index order.
 */
package com.zennolio.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.verify.listener.OnVerifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 文字点选验证: 文字随机散布在图中, 按提示顺序依次点中全部文字即通过
 */
public class TapVerificationView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Never null, because setVerifyText turns null into an empty string.
     */
    private String verifyText = "";
    //每个字的中心点与旋转角度
    private float[][] positions = new float[0][];
    //已点中的字(下标), 按点击顺序
    private final List<Integer> taps = new ArrayList<>();
    private OnVerifyListener verifyListener;

    public TapVerificationView(Context context) {
        this(context, null);
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setVerifyText(String verifyText) {
        this.verifyText = verifyText == null ? "" : verifyText;
        // Clearing positions makes the next onDraw lay out the new text.
        reDrew();
    }

    /**
     * 重新打乱文字位置, 清空已点击
     */
    public void reDrew() {
        taps.clear();
        positions = new float[0][];
        invalidate();
    }

    private float charSize() {
        // One sixth of the shorter side: a 300 by 180 view gives 30 px characters, so the 2*size
        // margins always fit inside both sides.
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    private void layoutChars() {
        int n = verifyText.length();
        float size = charSize();
        positions = new float[n][];
        for (int i = 0; i < n; i++) {
            float x = 0, y = 0;
            // Up to 50 random spots are tried. If every one lands within 1.3 sizes of an earlier
            // character, the last try is kept and characters may overlap.
            for (int tries = 0; tries < 50; tries++) {
                // x and y stay at least one size from each edge: a width of 300 with size 30 gives
                // x between 30 and 270.
                x = size + random.nextFloat() * (getWidth() - 2 * size);
                y = size + random.nextFloat() * (getHeight() - 2 * size);
                if (!overlaps(x, y, i, size * 1.3f)) {
                    break;
                }
            }
            // The third value is the tilt in degrees, from -30 through 29.
            positions[i] = new float[]{x, y, random.nextInt(60) - 30};
        }
    }

    private boolean overlaps(float x, float y, int count, float minDistance) {
        for (int j = 0; j < count; j++) {
            // Only characters before index count are compared, since later ones are not placed
            // yet.
            if (Math.hypot(positions[j][0] - x, positions[j][1] - y) < minDistance) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old positions belong to the old size, so they are dropped and rebuilt on the next draw.
        positions = new float[0][];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xF8));
        // Nothing can be placed before layout gives a width, and an empty text has nothing to
        // draw.
        if (getWidth() == 0 || verifyText.isEmpty()) {
            return;
        }
        // A length mismatch means positions were cleared or the text changed.
        if (positions.length != verifyText.length()) {
            layoutChars();
        }
        float size = charSize();
        textPaint.setTextSize(size);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x66));
        for (int i = 0; i < positions.length; i++) {
            canvas.save();
            // Rotates around the character's own point, and save/restore keeps the tilt from
            // carrying over to the next character.
            canvas.rotate(positions[i][2], positions[i][0], positions[i][1]);
            // The baseline is moved down by a third of the size so the glyph sits roughly centred
            // on its stored point.
            canvas.drawText(String.valueOf(verifyText.charAt(i)), positions[i][0], positions[i][1] + size / 3, textPaint);
            canvas.restore();
        }
        //已点击的字标上序号
        markPaint.setTextSize(size / 2);
        for (int k = 0; k < taps.size(); k++) {
            float[] p = positions[taps.get(k)];
            markPaint.setColor(Color.rgb(0x20, 0x8E, 0xE8));
            // The badge sits above the character, and its number k+1 is the tap order, not the
            // character index.
            canvas.drawCircle(p[0], p[1] - size / 2, size / 3, markPaint);
            markPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(k + 1), p[0], p[1] - size / 3, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift counts. Returning true for every other event, ACTION_DOWN included,
        // keeps the view receiving the gesture up to that lift.
        if (event.getAction() != MotionEvent.ACTION_UP || positions.length == 0) {
            return true;
        }
        float size = charSize();
        for (int i = 0; i < positions.length; i++) {
            // The hit radius is 0.7 of the size. Only the first untapped character in index order
            // is taken, and a tap that hits none is ignored.
            if (!taps.contains(i) && Math.hypot(positions[i][0] - event.getX(), positions[i][1] - event.getY()) < size * 0.7f) {
                taps.add(i);
                break;
            }
        }
        invalidate();
        // The result is decided only once every character has been tapped.
        if (taps.size() == positions.length) {
            boolean result = true;
            for (int k = 0; k < taps.size(); k++) {
                // Passes only when the k-th tap hit character k: for "ABC" tapped as C, A, B, taps
                // is [2, 0, 1] and the result is false.
                result &= taps.get(k) == k;
            }
            // Taps are cleared but positions are kept, so a retry uses the same layout until
            // reDrew shuffles it.
            taps.clear();
            if (verifyListener != null) {
                verifyListener.onResult(result);
            }
        }
        return true;
    }
}
