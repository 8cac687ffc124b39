/*
 * Draws a horizontally scrollable day chart of blood-pressure readings, one column per reading,
 * with a bar from the high value down to the low value, rounded caps at each end and a time label
 * underneath. setData fixes the content width from the column count, and onMeasure widens the
 * measured size to that width when it exceeds the offered width. Touches share the pressed and
 * longPressed flags and the scroll offset: a long press picks a column and dragging then moves the
 * choice, while a drag past the touch slop scrolls instead. On every draw the chosen column, or
 * -1, is reported to the listener together with a clamped x position for a floating label.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareDayBpView extends View {


    private Paint textPaint, labelPaint, gridPaint, gridFillPaint, gridLinePaint, barPaint, highCapPaint, lowCapPaint,
            selectionPaint, highlightPaint;

    float  viewWidth, contentWidth;
    float viewHeight;
    private float topMargin;
    private float bottomMargin;

    private float columnWidth;
    /**
     * Vertical pixels per pressure unit; a value v is drawn at topMargin + (200 - v) *
     * pixelsPerUnit, so 200 sits at the top margin and 30 at the bottom margin.
     */
    private float pixelsPerUnit;
    private Paint emptyTextPaint;
    private int firstIndex, lastIndex;
    private List<BloodPressureBean> data;
    /**
     * Index of the highlighted column into data, or -1 when nothing is chosen.
     */
    private int selectedIndex = -1;
    private float buoyWidth;
    private Context context;


    public CareDayBpView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CareDayBpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CareDayBpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * pressed is true from ACTION_DOWN until a scroll or a release; longPressed becomes true only
     * once the delayed runnable fires while still pressed, and it switches ACTION_MOVE from
     * scrolling to choosing columns.
     */
    private boolean pressed, longPressed;
    private Point lastTouch;
    private int scrollDelta = 0;
    private LongPressRunnable longPressRunnable;
    private final String tag = "BpTouchView";
    /**
     * Drops the selection only when no press is active, then always clears pressed, so a call
     * during a scroll or a release removes the highlight and redraws once.
     */
    private void clearSelection(){
        if(!pressed&&selectedIndex!=-1){
            selectedIndex = -1;
            invalidate();
        }
        pressed = false;
    }


    public void setListener(OnBpSelectedListener listener) {
        this.listener = listener;
    }

    private OnBpSelectedListener listener;


    /**
     * contentWidth is columnWidth times the number of readings, for example 12 readings at 37.3 dp
     * give 447.6 dp. One of two runnables is posted after 300 ms depending on whether that exceeds
     * the current view width, and the scroll resets to the left edge. A null list leaves
     * contentWidth unchanged and only triggers a redraw, which shows the empty text.
     */
    public void setData(List<BloodPressureBean> data) {
        this.data = data;
        if(data!=null){
            contentWidth = columnWidth * data.size();
            Logger.log(tag,"wid"+contentWidth+"width"+viewWidth);
            if(contentWidth>viewWidth){
                postDelayed(new BpReadListener(this),300);
            }else{
                postDelayed(new DeleteSportApi(this),300);
            }
            scrollDelta = 0;
            scrollTo(0, 0);
        }
        invalidate();
    }


    /**
     * Cancels a pending long-press check and drops the listener, so no further selection callbacks
     * reach the owner.
     */
    public void release(){
        if(longPressRunnable!=null)
            removeCallbacks(longPressRunnable);
        listener = null;
    }

    private void initPaints() {
        topMargin = ScreenUtil.dp2px(context, 5);
        bottomMargin = ScreenUtil.dp2px(context, 35);

        // Fixed column pitch; column i is centred at (i + 0.5) * columnWidth, and touch
        // hit-testing divides by the same value.
        columnWidth = ScreenUtil.dp2px(context, 37.3f);
        TypedValue typedValue = new TypedValue();
        // The resource is read as a raw float and then converted as dp, so the dimen has to hold a
        // plain number.
        getResources().getValue(R.dimen.bp_day_buoys_width, typedValue, true);
        buoyWidth = ScreenUtil.dp2px(context, typedValue.getFloat());

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.colorWhite));
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        gridPaint.setAlpha((int) (0.205f * 255));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.colorWhite));
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        gridFillPaint = new Paint();
        gridFillPaint.setAntiAlias(true);
        gridFillPaint.setColor(getResources().getColor(R.color.colorWhite));
        gridFillPaint.setStyle(Paint.Style.FILL);
        gridFillPaint.setAlpha((int) (0.06f * 255));
        gridLinePaint = new Paint();
        gridLinePaint.setAntiAlias(true);
        gridLinePaint.setColor(getResources().getColor(R.color.colorWhite));
        gridLinePaint.setStyle(Paint.Style.FILL);
        gridLinePaint.setAlpha((int) (0.15f * 255));
        highCapPaint = new Paint();
        highCapPaint.setAntiAlias(true);
        highCapPaint.setColor(getResources().getColor(R.color.colorWhite));
        highCapPaint.setStyle(Paint.Style.FILL);
        highCapPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        lowCapPaint = new Paint();
        lowCapPaint.setAntiAlias(true);
        lowCapPaint.setColor(getResources().getColor(R.color.colorWhite));
        lowCapPaint.setStyle(Paint.Style.FILL);
        lowCapPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9));
        barPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(Color.parseColor("#ffffff"));
        selectionPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));
        selectionPaint.setStyle(Paint.Style.FILL);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#ec8b00"));
        // Created once and reused for every press; it holds only a weak reference, so a pending
        // post does not keep the view alive.
        longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Runs 500 ms after a down that hit a valid column; if the finger has since lifted or started
     * scrolling, pressed is false and nothing changes.
     */
    private void onLongPress(){
        if(pressed) {
            longPressed = true;
            invalidate();
        }
    }

    private static class LongPressRunnable implements Runnable {

        private WeakReference<CareDayBpView> viewRef;

        LongPressRunnable(CareDayBpView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareDayBpView view = viewRef.get();
            if (view != null) {
                view.onLongPress();
            }
        }
    }

    /**
     * When the readings need more room than offered, the measured width becomes contentWidth so
     * scrolling can reveal it; the offered width stays in viewWidth and bounds the scroll range.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(contentWidth>viewWidth){
            Logger.log(tag,"1");
            setMeasuredDimension((int) contentWidth, (int)viewHeight);
        }else{
            Logger.log(tag,"2");
            setMeasuredDimension((int) viewWidth, (int)viewHeight);
        }
        // the chart spans 170 pressure units (200 down to 30)
        pixelsPerUnit = (viewHeight - topMargin - bottomMargin) / 170;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke 50 units thick centred 95 units below 200 shades the band from 130 down to 80.
        gridFillPaint.setStrokeWidth(50 * pixelsPerUnit);
        canvas.drawLine(0, topMargin + 95 * pixelsPerUnit, Math.max(contentWidth, viewWidth),
                topMargin + 95 * pixelsPerUnit,
                gridFillPaint);

        // A stroke 20 units thick centred 130 units down covers 80 down to 60, matching the 80 and
        // 60 axis labels.
        gridLinePaint.setStrokeWidth(20 * pixelsPerUnit);
        canvas.drawLine(0, topMargin + 130 * pixelsPerUnit, Math.max(contentWidth, viewWidth),
                topMargin + 130 * pixelsPerUnit,
                gridLinePaint);

        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                BloodPressureBean bpb = data.get(i);
                // The bar runs from 2.5 dp below the high value to 2.5 dp above the low value,
                // which is half of each 5 dp cap, so bar and caps meet. With 1 px per unit, a high
                // of 120 and a low of 80 give a bar from topMargin + 80 px to topMargin + 120 px,
                // inset by 2.5 dp at each end.
                barPaint.setShader(new LinearGradient((i + 0.5f) * columnWidth,
                        topMargin + pixelsPerUnit * (200 - bpb.getHighPressure()) + ScreenUtil.dp2px(context, 2.5f),
                        (i + 0.5f) * columnWidth,
                        topMargin + pixelsPerUnit * (200 - bpb.getLowPressure()) - ScreenUtil.dp2px(context, 2.5f),
                        Color.parseColor("#80ffffff"),
                        Color.parseColor("#80ffffff"),
                        Shader.TileMode.CLAMP));
                canvas.drawLine((i + 0.5f) * columnWidth,
                        topMargin + pixelsPerUnit * (200 - bpb.getHighPressure()) + ScreenUtil.dp2px(context, 2.5f),
                        (i + 0.5f) * columnWidth,
                        topMargin + pixelsPerUnit * (200 - bpb.getLowPressure()) - ScreenUtil.dp2px(context, 2.5f),
                        barPaint);
                // The high cap hangs 5 dp downward from the high value's y and is 9 dp wide,
                // matching the bar stroke.
                RectF highRect = new RectF();
                highRect.left = (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                highRect.top = topMargin + pixelsPerUnit * (200 - bpb.getHighPressure());
                highRect.right = (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                highRect.bottom = topMargin + pixelsPerUnit * (200 - bpb.getHighPressure()) + ScreenUtil.dp2px(context, 5);
                canvas.drawRoundRect(highRect, ScreenUtil.dp2px(context,1.3f),
                        ScreenUtil.dp2px(context,1.3f), highCapPaint);
                // The low cap rises 5 dp upward from the low value's y, so both caps stay inside
                // the range.
                RectF lowRect = new RectF();
                lowRect.left = (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                lowRect.top = topMargin + pixelsPerUnit * (200 - bpb.getLowPressure()) - ScreenUtil.dp2px(context, 5);
                lowRect.right = (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                lowRect.bottom = topMargin + pixelsPerUnit * (200 - bpb.getLowPressure());
                canvas.drawRoundRect(lowRect, ScreenUtil.dp2px(context,1.3f),
                        ScreenUtil.dp2px(context,1.3f), lowCapPaint);
                // Time labels sit 18 dp below the plotted area, inside the bottom margin, centred
                // on the column.
                String text = DateUtil2.formatHourMinute(bpb.getTime());
                canvas.drawText(text, (i + 0.5f) * columnWidth - textPaint.measureText(text) / 2,
                        viewHeight - bottomMargin + ScreenUtil.dp2px(context, 18),
                        textPaint);

                // The highlight is two vertical lines, from the top edge to 1 dp above the high
                // value and from 1 dp below the low value to the bottom of the plot, leaving the
                // bar itself uncovered.
                if (i == selectedIndex) {
                    canvas.drawLine((selectedIndex + 0.5f) * columnWidth, 0,
                            (selectedIndex + 0.5f) * columnWidth,
                            topMargin + pixelsPerUnit * (200 - bpb.getHighPressure()) - ScreenUtil.dp2px(context, 1),
                            selectionPaint);

                    canvas.drawLine((selectedIndex + 0.5f) * columnWidth,
                            topMargin + pixelsPerUnit * (200 - bpb.getLowPressure()) + ScreenUtil.dp2px(context, 1),
                            (selectedIndex + 0.5f) * columnWidth,
                            viewHeight - bottomMargin,
                            selectionPaint);
                }

            }

            // The listener is called on every draw, and with -1 whenever the index is unset or
            // past the end of the current list, for example after setData shrinks it.
            if (selectedIndex < 0) {
                if (listener != null) {
                    listener.onBpSelected(-1, 0, 0, 0);
                }
            } else if (selectedIndex < data.size()) {
                BloodPressureBean bpb = data.get(selectedIndex);
                float buoyLeft;
                // The usable screen width subtracts 38.3 dp; the label's left edge is clamped
                // between 25 dp and that width minus its 136.7 dp width.
                int screenWidth = ScreenUtil.getScreenWidth(context)-ScreenUtil.dp2px(context,38.3f);
                // Screen x of the label: a 44.3 dp offset plus the column centre, minus half the
                // label width and the scroll. With column 2, no scroll and 37.3 dp columns this
                // gives 44.3 + 93.25 - 68.35 = 69.2 dp.
                buoyLeft = ScreenUtil.dp2px(context, 44.3f) +
                        (selectedIndex + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 136.7f) / 2.0f - getScrollX();
                if (buoyLeft < ScreenUtil.dp2px(context, 25)) {
                    buoyLeft = ScreenUtil.dp2px(context, 25);
                } else if (buoyLeft > screenWidth - ScreenUtil.dp2px(context, 136.7f)) {
                    buoyLeft = screenWidth - ScreenUtil.dp2px(context, 136.7f);
                }
                if (listener != null) {
                    listener.onBpSelected(selectedIndex, bpb.getHighPressure(), bpb.getLowPressure(), buoyLeft);
                }
            } else {
                if (listener != null) {
                    listener.onBpSelected(-1, 0, 0, 0);
                }
            }

        } else {
            // The empty message is centred horizontally in the measured width and vertically in
            // the plot area, lowered by 7 dp toward its baseline.
            String text = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(text, getWidth() / 2.0f - emptyTextPaint.measureText(text) / 2,
                    topMargin + (viewHeight - topMargin - bottomMargin) / 2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        // The parent is told not to intercept, so the horizontal drag reaches this view rather
        // than a scrolling ancestor.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            getParent().requestDisallowInterceptTouchEvent(true);
            pressed = true;
            float touchX = event.getX();
            float touchY = event.getY();
            lastTouch = new Point((int) touchX, (int) touchY);
            // Converts the touch to a column in content coordinates, for example x = 80 px with
            // scroll 150 px and 100 px columns gives index 2. Only a column whose high and low
            // pressures are both positive is chosen, and only a choice arms the 500 ms long-press
            // check; the highlight appears when that check redraws.
            int newChoose = (int) ((touchX + getScrollX()) / columnWidth);
            if(newChoose<0) newChoose = 0;
            if (data != null && data.size() > 0 && newChoose != selectedIndex && newChoose < data.size()) {
                BloodPressureBean bpb = data.get(newChoose);
                if (bpb != null && bpb.getHighPressure() > 0 && bpb.getLowPressure() > 0) {
                    selectedIndex = newChoose;
                    postDelayed(longPressRunnable, 500);
                }
            }
            consumed = true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            getParent().requestDisallowInterceptTouchEvent(true);
            float touchX = event.getX();
            event.getY();
            // After a long press the drag moves the selection column by column and skips readings
            // without both pressures.
            if (longPressed) {
                pressed = true;
                int newChoose = (int) ((touchX + getScrollX()) / columnWidth);
                if(newChoose<0) newChoose = 0;
                if (data != null && data.size() > 0 && newChoose != selectedIndex && newChoose < data.size()) {
                    BloodPressureBean bpb = data.get(newChoose);
                    if (bpb != null && bpb.getHighPressure() > 0 && bpb.getLowPressure() > 0) {
                        selectedIndex = newChoose;
                        invalidate();
                    }
                }
            }else if(!pressed || Math.abs(lastTouch.x - (int) touchX)
                    > ViewConfiguration.get(context).getScaledTouchSlop()){
                // Reached when the press was already abandoned or the finger moved horizontally
                // beyond the touch slop, so the gesture becomes a scroll and any highlight is
                // dropped.
                pressed = false;
                clearSelection();
                scrollDelta = lastTouch.x - (int) touchX;
                // The scroll is kept within 0 and contentWidth minus viewWidth; for example with
                // 600 px of content, a 400 px view, scroll 180 and a delta of 50, the delta is cut
                // to 20.
                int maxScroll = (int) (Math.max(contentWidth, viewWidth) - viewWidth);
                int scrollX = getScrollX();
                if (scrollDelta + scrollX > maxScroll) {
                    scrollDelta = maxScroll - scrollX;
                } else if (scrollDelta + scrollX < 0) {
                    scrollDelta = -scrollX;
                }
                lastTouch.x = (int) touchX;
                scrollBy(scrollDelta, 0);
            }
            consumed = true;
        }else{
            // Any other action, such as up or cancel, hands interception back to the parent and
            // ends both the press and the long press, so a highlight lasts only while the finger
            // is down.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressed = false;
            pressed = false;
            clearSelection();
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    /**
     * Receives the chosen column index with its high and low pressures and the label's clamped
     * left x, or -1 with zeros when nothing is chosen.
     */
    public interface OnBpSelectedListener {
        void onBpSelected(int pos, int high, int low, float buoyLeft);
    }
}
