/*
 * Keeps the selected index plus a pixel offset for a drag in progress. Each move adds to the
 * offset, and each time the offset passes half an item the index steps and the offset is pulled
 * back by one item, so it stays near zero. Drawing places the items around the centre from both
 * values. On release the offset is dropped and the listener hears the selected text; setData and
 * setSelected also reset the offset. Sizes are read only in onDraw and onTouchEvent, so subclasses
 * may change visibleCount and the text sizes in their constructors.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts. The item in the middle is the selected one, drawn larger and darker;
 * a drag moves the wheel one item per item height, and when the finger lifts the listener gets
 * the selected text.
 */
public class SlidePickerView extends View {
    private List<String> data = new ArrayList<>();
    private int selectedIndex;
    /**
     * Vertical shift in pixels of the drawn items; a positive value moves them down.
     */
    private float moveOffset;
    /**
     * Y of the last touch event, so each move adds only its own delta.
     */
    private float lastY;
    private OnSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Items shown at once, the selected one in the middle. */
    protected int visibleCount = 5;
    protected float maxTextSize;
    protected float minTextSize;
    protected int selectedColor = Color.parseColor("#333333");
    protected int normalColor = Color.parseColor("#999999");

    public SlidePickerView(Context context) {
        this(context, null);
    }

    public SlidePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        maxTextSize = ScreenUtil.sp2px(context, 20);
        minTextSize = ScreenUtil.sp2px(context, 14);
    }

    public void setData(List<String> data) {
        // A null list becomes empty; the given list itself is kept, so later changes to it show on
        // the next draw.
        this.data = data != null ? data : new ArrayList<String>();
        // A selection past the new end falls back to the last item, or to 0 for an empty list.
        if (selectedIndex >= this.data.size()) {
            selectedIndex = Math.max(0, this.data.size() - 1);
        }
        moveOffset = 0;
        invalidate();
    }

    /** Moves the wheel to the text, if the data holds it; the listener is not called. */
    public void setSelected(String text) {
        // indexOf compares with equals and takes the first match if texts repeat.
        int index = data.indexOf(text);
        if (index >= 0) {
            selectedIndex = index;
            moveOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // E.g. a 500 px view with five items gives 100 px per item.
        return (float) getHeight() / visibleCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // One extra item on each side, so items sliding in during a drag are drawn: 3 for five
        // visible.
        int half = visibleCount / 2 + 1;
        for (int i = selectedIndex - half; i <= selectedIndex + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selectedIndex) * itemHeight + moveOffset;
            // Distance from the centre as a share of half items: with 100 px items and half 3, an
            // item 150 px away gets 0.5; anything beyond 300 px stays at 1.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            // For any half this threshold equals half an item height from the centre, so only the
            // middle item takes the selected colour.
            paint.setColor(distance < 0.5f / half ? selectedColor : normalColor);
            // Alpha falls from 255 at the centre to 102 at distance 1.
            paint.setAlpha((int) (255 * (1 - 0.6f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the text vertically on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                // The loops take several steps in one move if needed: with 100 px items, an offset
                // of 130 moves the selection up one item and leaves 30. They stop at either end of
                // the data.
                while (moveOffset > itemHeight / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    moveOffset -= itemHeight;
                }
                while (moveOffset < -itemHeight / 2 && selectedIndex < data.size() - 1) {
                    selectedIndex++;
                    moveOffset += itemHeight;
                }
                // The ends hold the wheel: no drag beyond the first or the last item.
                if ((selectedIndex == 0 && moveOffset > 0) || (selectedIndex == data.size() - 1 && moveOffset < 0)) {
                    moveOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is cleared without animation, and the listener is called on every
                // lift or cancel, even when the selection did not change.
                moveOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selectedIndex));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /** The same listener under the name most screens use. */
    public interface OnPickerChangeListener extends OnSelectListener {
    }
}
