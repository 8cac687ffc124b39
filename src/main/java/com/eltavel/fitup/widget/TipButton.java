/*
 * Draws a badge over the button after its normal drawing. showTip stores the count and turns the
 * badge on, hideTip turns it off, and both redraw. The three constructors share init, so every
 * path gets its paints.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * RadioButton with a red badge in its top right corner holding a count (99+ above 99).
 */
public class TipButton extends RadioButton {
    private int tipCount;
    private boolean tipShown;
    private Paint badgePaint;
    private Paint textPaint;

    public TipButton(Context context) {
        super(context);
        init(context);
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.parseColor("#e43425"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 9));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showTip(int count) {
        // The count is stored as given; 0 or a negative number is drawn as it is.
        tipCount = count;
        tipShown = true;
        invalidate();
    }

    public void hideTip() {
        tipShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipShown) {
            // An 8 dp circle, placed so its right and top edges touch the view's edges.
            float radius = ScreenUtil.dp2px(getContext(), 8);
            float cx = getWidth() - radius;
            float cy = radius;
            canvas.drawCircle(cx, cy, radius, badgePaint);
            // E.g. 120 shows "99+" and 99 shows "99".
            String text = tipCount > 99 ? "99+" : String.valueOf(tipCount);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting the baseline by the mean of ascent and descent centres the text in the
            // circle.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
