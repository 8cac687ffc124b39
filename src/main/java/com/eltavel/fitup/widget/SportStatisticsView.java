/*
 * Draws a horizontally scrollable bar chart with one bar per SportStatisticsBean, its height from
 * getTotalDistance and its label from getT. The view is as wide as all bars need, at least
 * visibleWidth, and scrolls its own content with scrollBy while the finger moves across bars. When
 * a gesture ends, updateMaxValue takes the largest distance among the visible bars and animates
 * the scale to it through setMax. It reports the target to OnMaxChangedListener. A press selects
 * its bar through DelayedSelectTask after 500 ms unless the finger has moved to another bar.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.bean.SportStatisticsBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 运动统计的自定义view
 */
public class SportStatisticsView extends View {

    private final String tag = "SportStatisticsView";

    private Context context;


    public SportStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All three constructors end here, so sizes, colours, paints and the task exist before
        // first use.
        readAttributes(context, attrs);
    }

    public SportStatisticsView(Context context) {
        this(context, null, 0);
    }

    public SportStatisticsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置数据
    public void setData(List<SportStatisticsBean> items, boolean isSubtraction) {
        // The scale is set at once; pixelsPerUnit and the content width follow in the measure that
        // is requested below.
        this.items = items;
        // Uses the current scroll position, so the new scale fits the bars on screen.
        updateMaxValue(true);
        // Selects the last item, or -1 for a null or empty list, and reports it at once.
        if (isSubtraction) {
            if (items != null && items.size() > 0) {
                selectedIndex = items.size() - 1;
            } else {
                selectedIndex = -1;
            }
            if (selectListener != null) {
                selectListener.onSelected(selectedIndex);
            }
        }
        requestLayout();
        invalidate();
    }

    //清除消息
    public void release() {
        // Drops a pending delayed selection; the max listener is kept.
        if (selectTask != null) {
            SportStatisticsView.this.removeCallbacks(selectTask);
        }
        selectListener = null;
    }

    /**
     * Called by the animator through the property name max. It rescales pixelsPerUnit on each
     * frame. Example: height 200 px, barWidth 15, bottomPadding 5 and labelHeight 25 leave 162.5
     * px, divided by max.
     */
    public void setMax(float max) {
        this.maxValue = max;
        pixelsPerUnit = (viewHeight - barWidth / 2 - bottomPadding - labelHeight) / max;
        invalidate();
    }

    //动画更改最大值
    public void animateMax() {
        // Animates max linearly from animFrom to targetMax over 500 ms. ObjectAnimator finds
        // setMax by name, so that method name must stay.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "max", animFrom, targetMax);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator);
        animatorSet.start();
    }

    //读取自定义属性值
    private void readAttributes(Context context, AttributeSet attrs) {
        // Assumes the view spans the screen width minus 46 dp; updateMaxValue repeats the same
        // formula.
        visibleWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 46);
        barWidth = ScreenUtil.dp2px(context, 15);
        barGap = ScreenUtil.dp2px(context, 23);
        bottomPadding = ScreenUtil.dp2px(context, 5);
        labelHeight = ScreenUtil.dp2px(context, 25);

        // Read by positions 0, 1 and 2, which must follow the attribute order in the
        // SportStatisticsView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportStatisticsView);
        barColor = a.getColor(0, Color.parseColor("#06d370"));
        selectedBarColor = a.getColor(1, Color.parseColor("#00ff9c"));
        labelColor = a.getColor(2, Color.parseColor("#ffffff"));
        a.recycle();

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // The stroke width equals barWidth, so drawLine draws a bar of that thickness; a circle of
        // radius barWidth / 2 rounds its top.
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStyle(Paint.Style.FILL);

        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setColor(Color.parseColor("#1e2342"));
        baseLinePaint.setStrokeWidth(labelHeight);
        baseLinePaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        selectTask = new DelayedSelectTask(SportStatisticsView.this);
    }

    //获取选定的index，用选定颜色线绘制
    private void applySelection() {
        // Runs from the delayed task. tapping is cleared once the finger moves to another bar, so
        // a scroll never selects. touchIndex -1 clears the selection.
        if (tapping) {
            selectedIndex = touchIndex;
            if (selectListener != null) {
                selectListener.onSelected(selectedIndex);
            }
            invalidate();
        }
    }

    //选定点击监听
    public void setListener(OnSelectListener l) {
        this.selectListener = l;
    }
    //滑动监听
    public void setMoveListener(OnMaxChangedListener l) {
        this.maxListener = l;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (items != null && items.size() > 0) {
            // Each bar takes one slot of barWidth + barGap. Example: 10 slots of 38 dp need 380
            // dp; beside a 329 dp visible width, 51 dp can scroll.
            float itemsSize = items.size() * (barWidth + barGap);
            if (itemsSize > visibleWidth) {
                setMeasuredDimension((int) itemsSize, (int) viewHeight);
                contentWidth = itemsSize;
            } else {
                setMeasuredDimension((int) visibleWidth, (int) viewHeight);
                contentWidth = visibleWidth;
            }
        } else {
            setMeasuredDimension((int) visibleWidth, (int) viewHeight);
            contentWidth = visibleWidth;
        }
        // Same scale formula as setMax, so remeasuring keeps the current maximum.
        pixelsPerUnit = (viewHeight - barWidth / 2 - bottomPadding - labelHeight) / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {

                if (i == selectedIndex) {
                    barPaint.setColor(selectedBarColor);
                } else {
                    barPaint.setColor(barColor);
                }
                SportStatisticsBean item = items.get(i);
                // Items with no distance draw nothing, including their part of the label strip and
                // their label.
                if (item.getTotalDistance() > 0) {
                    // y is the centre of the rounded top. A distance of maxValue puts it at
                    // bottomPadding + barWidth / 2; a distance near 0 puts it at the top edge of
                    // the label strip.
                    float y = bottomPadding + (barWidth / 2) + (maxValue - item.getTotalDistance()) * pixelsPerUnit;
                    canvas.drawLine((i + 0.5f) * (barWidth + barGap), y, (i + 0.5f) * (barWidth + barGap), viewHeight - labelHeight, barPaint);
                    canvas.drawCircle((i + 0.5f) * (barWidth + barGap), y, barWidth / 2, barPaint);
                    // The strip behind the labels covers this bar's whole slot.
                    canvas.drawRect(i * (barWidth + barGap), viewHeight - labelHeight, (i + 1) * (barWidth + barGap), viewHeight, baseLinePaint);
                    String xLabel = DateUtil2.formatMonthDay(item.getT());
                    canvas.drawText(xLabel,
                            (i + 0.5f) * (barWidth + barGap) - labelPaint.measureText(xLabel) / 2,
                            viewHeight - ScreenUtil.dp2px(context, 5),
                            labelPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // tapping stays true through an up, so a short tap also selects when the 500 ms task
            // runs; only a move to another bar clears it.
            tapping = true;
            float touchX = event.getX();
            float touchY = event.getY();
            // Anchor for incremental scrolling; each scrolling move replaces its x.
            downPoint = new Point((int) touchX, (int) touchY);

            if (touchX < 0) {
                touchX = 0;
            } else if (touchX > contentWidth) {
                touchX = contentWidth;
            }
            // Adding getScrollX turns the x within the view into a content position, and the slot
            // index is truncated. Example: x 100, scroll 60 and 38 px slots give 4.
            touchIndex = (int) ((touchX + getScrollX()) / (barWidth + barGap));

            if (items != null && items.size() > 0) {
                if (touchIndex > items.size() - 1) {
                    // A touch past the last bar becomes -1.
                    touchIndex = -1;
                }
                if (touchIndex != selectedIndex) {
                    // Only a change of index schedules the selection; with no items nothing is
                    // posted.
                    SportStatisticsView.this.postDelayed(selectTask, 500);
                }
            }

            result = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float touchX = event.getX();
            float touchY = event.getY();

            int currentIndex = (int) ((touchX + getScrollX()) / (barWidth + barGap));

            // Reaching a bar other than the pressed one turns the gesture into a scroll and keeps
            // the parent from intercepting.
            if (currentIndex != touchIndex) {
                getParent().requestDisallowInterceptTouchEvent(true);
                tapping = false;
                // The delta is the finger's travel since the last move, reversed: moving left 20
                // px scrolls the content 20 px further right.
                scrollDelta = downPoint.x - (int) touchX;
                int currentScrollValue = getScrollX();
                // Keeps scrollX within 0..contentWidth - visibleWidth. Example: scroll 40, range
                // 51 and delta 20 give 60, so the delta drops to 11.
                if (scrollDelta + currentScrollValue > contentWidth - visibleWidth) {
                    scrollDelta = (int) (contentWidth - visibleWidth - currentScrollValue);
                } else if (scrollDelta + currentScrollValue < 0) {
                    scrollDelta = -currentScrollValue;
                }
                downPoint.x = (int) touchX;
                SportStatisticsView.this.scrollBy(scrollDelta, 0);
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
        } else {
            // Up, cancel and other actions rescale to the bars now on screen, with animation.
            updateMaxValue(false);
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 根据可见区域的数据更新最大值
     * @param immediate 是否立即生效，否则以动画过渡
     */
    private void updateMaxValue(boolean immediate) {
        if (items != null) {

            int scrollX = getScrollX();
            int width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 46);
            // The visible range is [fromIndex, toIndex), computed in float because the slot width
            // is float. Example: scroll 0, width 329 and 38 px slots give ceil(8.66) = 9, so bars
            // 0 to 8.
            int fromIndex = (int) Math.floor(scrollX / (barGap + barWidth));
            if (fromIndex < 0) {
                fromIndex = 0;
            }

            int toIndex = (int) Math.ceil((scrollX + width) / (barGap + barWidth));
            if (toIndex > items.size()) {
                toIndex = items.size();
            }

            // Largest distance among those bars, or 0 when none are in range.
            float maxValue = 0;
            for (int i = fromIndex; i < toIndex; i++) {
                maxValue = Math.max(maxValue, items.get(i).getTotalDistance());
            }
            if (immediate) {//立即生效
                // 20% headroom, rounded up to a whole number of at least 1: 8.7 becomes 10.44, then 11.
                this.maxValue = (float) Math.max(1, Math.ceil(maxValue * 1.2));
                animFrom = this.maxValue;
                targetMax = this.maxValue;
            } else {
                // Animated path: start from the scale now in use and move to the new one.
                animFrom = this.maxValue;
                targetMax = (float) Math.max(1, Math.ceil(maxValue * 1.2));
            }
            // The listener gets the target value before any animation runs.
            if (maxListener != null) {
                maxListener.onMaxChanged(targetMax);
            }

            // Immediate updates have equal ends and never animate; pixelsPerUnit then follows at
            // the next measure.
            if (targetMax != animFrom) {
                animateMax();
            }
        } else {
            // Without items the scale resets to 1 at once.
            maxValue = animFrom = targetMax = 1;
            if (maxListener != null) {
                maxListener.onMaxChanged(targetMax);
            }
        }
    }

    /**
     * Bar index under the last down in content coordinates, or -1 past the data.
     */
    private int touchIndex;
    private float contentWidth;//内容的宽度，根据数据来
    private OnSelectListener selectListener;
    private Paint barPaint, labelPaint, baseLinePaint;//画笔
    private DelayedSelectTask selectTask;
    private float barWidth, barGap, bottomPadding, labelHeight, pixelsPerUnit;//柱宽、柱间距、底部间距、标签高度、每单位的像素
    private int barColor, selectedBarColor, labelColor;//柱颜色、选中颜色、文字颜色
    private float visibleWidth;//可见宽度
    private List<SportStatisticsBean> items;//数据列
    private float maxValue = 1;//最大值
    private int selectedIndex = -1;//点击IDX
    private float viewHeight;//视图高度
    private int scrollDelta = 0;//滚动偏移量
    private float animFrom;//动画开始的值
    private float targetMax;//动画结束的值
    private OnMaxChangedListener maxListener;//最大值变化的事件
    /**
     * Last finger position used for scroll deltas.
     */
    private Point downPoint;//点下的坐标
    /**
     * True from a down until a move reaches another bar; applySelection acts only while it holds.
     */
    private boolean tapping;//是否敲了

    //点击事件
    public interface OnSelectListener {

        /**
         * Receives the selected bar index, -1 for none, from applySelection or from setData with
         * isSubtraction.
         */
        void onSelected(int index);
    }

    //最大值变化的事件
    public interface OnMaxChangedListener {
        /**
         * Called with the target maximum when it is recalculated, not on each animation frame.
         */
        void onMaxChanged(float value);
    }

    /**
     * A static class holding the view through a WeakReference, so the queued runnable keeps no
     * strong reference to the view.
     */
    private static class DelayedSelectTask implements Runnable {

        private WeakReference<SportStatisticsView> viewRef;

        DelayedSelectTask(SportStatisticsView v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void run() {
            SportStatisticsView view = viewRef.get();
            if (view != null) {
                view.applySelection();
            }
        }

    }
}
