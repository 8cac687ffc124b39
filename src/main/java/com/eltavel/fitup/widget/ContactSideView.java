/*
 * Vertical index strip of the letters A to Z plus "#". Each letter has a fixed 15 dp row, and the
 * strip's height is rows times letter count, whatever height the parent offers. Each touch event
 * maps its y position to a row and reports that letter to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

public class ContactSideView extends View {
    private Context context;
    private Paint paint;
    private float width;
    private float height;
    private float letterHeight;
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnLetterSelectedListener listener;

    public ContactSideView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ContactSideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ContactSideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();

    }

    public void setListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        letterHeight = ScreenUtil.dp2px(context, 15);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.nor_cl_setting_contact));
        paint.setTextSize(ScreenUtil.sp2px(context, 11));
        paint.setTypeface(FontManager.getInstance(context).getHelveticaNeueMedium());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: 27 entries at 15 dp give 405 dp.
        height = letterHeight * letters.length;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            String str = letters[i];
            // Each letter is centred horizontally using its own measured width.
            float startX = (width - paint.measureText(str)) / 2;
            // The baseline sits at each row's vertical midpoint, for example 2.5 × letterHeight
            // for "C", so glyphs rise above the midpoint.
            canvas.drawText(str, startX, letterHeight * (i + 0.5f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops ancestors from intercepting the gesture, so dragging along the strip is not taken
        // as a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        // With 15 dp rows, y = 40 dp gives index 2, "C". Small negative y truncates toward zero
        // and still gives "A"; y past the last row is ignored.
        int index = (int) (event.getY() / letterHeight);
        if (index >= 0 && index < letters.length) {
            String letter = letters[index];
            if (listener != null) {
                listener.onLetterSelected(letter);
            }
        }
        // Every event is consumed, including moves, so the same letter can be reported many times
        // during one drag.
        return true;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }
}
