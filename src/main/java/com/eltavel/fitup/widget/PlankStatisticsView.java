/*
 * Draws a horizontally scrollable chart of plank records. Each PlankStatisticsBean gets one slot:
 * a round-topped bar over a dark base strip labelled with the record's month and day. setData
 * stores the list, rescales and requests layout. onMeasure widens the view to fit every slot and
 * derives pixelsPerUnit from mMaxValue, which onDraw then uses to place the bars. Dragging scrolls
 * the view, and holding on a bar for 500 ms selects it through SelectRunnable. Any other touch
 * action, such as a release, rescales to the tallest bar in the visible window, animates the scale
 * through setMax and reports it to MaxListener; mTotalMode switches between stacked total
 * durations and each record's highest duration.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.sport.bean.PlankStatisticsBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlankStatisticsView extends View {
    private Paint barPaint;
    private Paint baseRectPaint;
    private Paint highlightPaint;
    private Paint dividerPaint;
    private Paint titlePaint;


    /**
     * 底部矩形高度
     */
    private float bottomHeight;
    /**
     * barColor paints ordinary bars and barColorEx the selected bar; onDraw swaps them on barPaint
     * per bar.
     */
    private int barColor;
    private int barColorEx;
    private int labelColor;

    /**
     * 最大值
     */
    private int mMaxValue = 60;
    /**
     * 是否显示总时长
     */
    private boolean mTotalMode = true;

    /**
     * 数据图表动画的最大值
     */
    private int mCurrentMax;


    /**
     * 图表动画的目标最大值
     */
    private int targetMax;

    private List<PlankStatisticsBean> data;
    /**
     * Index of the highlighted bar, or -1 for none; set by setData with commit and by
     * commitSelection.
     */
    private int selectedIndex = -1;
    /**
     * Measured width, the wider of all slots and minWidth; contentWidth minus minWidth is the
     * furthest the view may scroll.
     */
    private float contentWidth;
    /**
     * Screen width less 46 dp, the visible chart width assumed by scroll clamping and by the
     * window scanned in updateMaxValue.
     */
    private float minWidth;

    private float viewHeight;

    /**
     * Recomputed in onMeasure and setMax so that a value equal to mMaxValue fills the height
     * between circleTop and the base strip.
     */
    private float pixelsPerUnit;

    /**
     * Finger position from ACTION_DOWN; during a drag its x is advanced on every move, so each
     * scrollBy uses only that event's delta.
     */
    private Point touchDown;
    /**
     * Slot under the last ACTION_DOWN, or -1 past the last bar; applied only when the delayed
     * SelectRunnable fires.
     */
    private int touchIndex;

    /**
     * barWidth is both the bar stroke and the top circle's diameter; with barHolder it forms a 38
     * dp slot, so slot i spans 38*i to 38*(i+1) dp.
     */
    private float barWidth;
    private float barHolder;

    private SelectListener selectListener;
    private MaxListener maxListener;

    /**
     * True from ACTION_DOWN until a drag starts; commitSelection applies the pending selection
     * only while it is still true.
     */
    private boolean touching;

    /**
     * Clamped scroll delta for the current move event, separate from the View's own getScrollX
     * offset.
     */
    private int scrollx = 0;

    /**
     * Top margin above the round cap of a bar at full scale.
     */
    private float circleTop;
    private Context context;

    public PlankStatisticsView(Context context) {
        this(context, null);
    }

    public PlankStatisticsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlankStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints(context, attrs);
    }

    /**
     * 设置图表最大值
     *
     * @param max
     */
    public void setMax(int max) {
        this.mMaxValue = max;
        // With heights of 200, 5, 25 and 15 px the usable span is 200 - 5 - 25 - 7.5 = 162.5 px,
        // so max 60 gives about 2.71 px per unit.
        float availableHeight = viewHeight - circleTop - bottomHeight - barWidth / 2;
        pixelsPerUnit = availableHeight / max;
        invalidate();
    }

    /**
     * 动画显示图表最大值
     */
    public void animateMax() {
        AnimatorSet max = new AnimatorSet();
        // ObjectAnimator finds setMax through the property name "max", so renaming setMax stops
        // the animation; each frame passes an intermediate value to setMax, which rescales and
        // redraws.
        ObjectAnimator changeValue = ObjectAnimator.ofInt(this, "max", mCurrentMax, targetMax);
        changeValue.setDuration(500);
        changeValue.setInterpolator(new LinearInterpolator());
        max.playTogether(changeValue);
        max.start();
    }

    /**
     * 是否重置最大值
     *
     * @param resetMax
     */
    private void updateMaxValue(boolean resetMax) {

        if (data != null) {
            int maxValue = 0;
            int scrollX = getScrollX();
            // Same width as minWidth: the part of the content currently on screen.
            int w = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 46)));

            // Slots overlapping the visible window: with 38 px slots, scrollX 100 and w 330, start
            // = floor(100/38) = 2 and end = ceil(430/38) = 12, then clamped to the list size.
            int start = (int) Math.floor(scrollX / (barHolder + barWidth));

            if (start < 0) {
                start = 0;
            }
            int end = (int) Math.ceil((scrollX + w) / (barHolder + barWidth));
            if (end > data.size()) {
                end = data.size();
            }
            PlankStatisticsBean statisticsBean;
            for (int i = start; i < end; i++) {
                statisticsBean = data.get(i);
                if (mTotalMode) {
                    maxValue = Math.max(maxValue, statisticsBean.getTotalDuration());
                } else {
                    maxValue = Math.max(maxValue, statisticsBean.getHighestDuration());
                }
            }

            // A reset jumps straight to the new scale; otherwise the scale animates from the value
            // currently drawn.
            if (resetMax) {
                // The factor 1.2 leaves headroom: a tallest visible value of 50 gives a max of 60,
                // so that bar reaches about 83% of the usable height.
                mMaxValue = (int) (maxValue *1.2);
                mCurrentMax = mMaxValue;
                targetMax = mMaxValue;
            } else {
                // mMaxValue itself only reaches targetMax through the setMax calls made by the
                // animator.
                mCurrentMax = mMaxValue;
                targetMax = (int) (maxValue *1.2);
            }
            if (maxListener!=null) {
                maxListener.onMaxChanged(targetMax);
            }
            // No animation runs when the visible maximum already matches the drawn scale.
            if (targetMax != mCurrentMax) {
                animateMax();
            }
        } else {
            // Without data the scale falls back to 60 and the listener is still told.
            mMaxValue = 60;
            mCurrentMax = mMaxValue;
            targetMax = mMaxValue;
            if (maxListener!=null) {
                maxListener.onMaxChanged(targetMax);
            }
        }
    }

    public void setListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setMoveListener(MaxListener maxListener) {
        this.maxListener = maxListener;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<PlankStatisticsBean> data, boolean commit) {
        this.data = data;
        // This path changes mMaxValue without touching pixelsPerUnit; the requestLayout below
        // makes onMeasure recompute it.
        updateMaxValue(true);
        if (commit) {
            // A commit selects the newest entry and notifies the listener, passing -1 for an empty
            // list.
            if (data != null && data.size() > 0) {
                selectedIndex = data.size() - 1;
            } else {
                selectedIndex = -1;
            }
            if (null != selectListener) {
                selectListener.onSelected(selectedIndex);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setTotalMode(boolean mode) {
        this.mTotalMode = mode;
        // Rescales with animation to the maximum of the newly chosen measure within the visible
        // window.
        updateMaxValue(false);
    }


    /**
     * 释放资源
     */
    public void release() {
        // Drops a pending delayed selection so it cannot fire on a released view.
        if (selectRunnable != null) {
            removeCallbacks(selectRunnable);
        }
        selectListener = null;
    }

    private void initPaints(Context context, AttributeSet attrs) {

        minWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,46);
        barWidth = ScreenUtil.dp2px(context, 15f);
        barHolder = ScreenUtil.dp2px(context, 23f);
        circleTop = ScreenUtil.dp2px(context, 5f);
        bottomHeight = ScreenUtil.dp2px(context, 25);
        barColor = Color.parseColor("#ff4d6b");
        barColorEx = Color.parseColor("#ff294d");
        labelColor = Color.parseColor("#ffffff");

        /**
         * 图表折线画笔
         */
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStyle(Paint.Style.FILL);

        /**
         * 图表选中圆形画笔
         */
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(barColorEx);
        highlightPaint.setStrokeWidth(barWidth);
        highlightPaint.setStyle(Paint.Style.FILL);

        /**
         * 底部矩形画笔
         */
        baseRectPaint = new Paint();
        baseRectPaint.setAntiAlias(true);
        baseRectPaint.setColor(Color.parseColor("#1e2342"));
        baseRectPaint.setStrokeWidth(bottomHeight);
        baseRectPaint.setStyle(Paint.Style.FILL);


        // 分割线画笔
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#1e2342"));
        dividerPaint.setStrokeWidth(ScreenUtil.dp2px(context,1));
        dividerPaint.setStyle(Paint.Style.FILL);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(labelColor);
        titlePaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        Typeface typeface = FontManager.getInstance(context).getSfUiTextMedium();
        titlePaint.setTypeface(typeface);

        // One runnable serves every touch; posting it again queues it again.
        selectRunnable = new SelectRunnable(this);

    }

    private SelectRunnable selectRunnable;

    private void commitSelection() {
        // When a drag began after the touch-down, touching is false and the pending selection is
        // dropped.
        if (touching) {
            selectedIndex = touchIndex;
            if (null != selectListener) {
                selectListener.onSelected(selectedIndex);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width ignores the width spec: 10 records take 10 * 38 = 380 dp, wider than a 314 dp
        // minWidth, leaving 66 dp of scroll.
        if (data != null && data.size() > 0) {
            float dataSize = data.size() * (barWidth + barHolder);
            if (dataSize > minWidth) {
                setMeasuredDimension((int) dataSize, (int) viewHeight);
                contentWidth = dataSize;
            } else {
                setMeasuredDimension((int) minWidth, (int) viewHeight);
                contentWidth = minWidth;
            }
        } else {
            setMeasuredDimension((int) minWidth, (int) viewHeight);
            contentWidth = minWidth;
        }
        // The height can change on each measure, so the scale is rebuilt here as well as in
        // setMax.
        float availableHeight = viewHeight - circleTop - bottomHeight - barWidth / 2;
        pixelsPerUnit = availableHeight / mMaxValue;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i == selectedIndex) {
                    barPaint.setColor(barColorEx);
                } else {
                    barPaint.setColor(barColor);
                }
                float baselineHeight;  // 柱顶位置
                PlankStatisticsBean bean = data.get(i);
                if (mTotalMode) {
                    // 绘制折线
                    baselineHeight = circleTop + barWidth / 2 + (mMaxValue - bean.getTotalDuration()) * pixelsPerUnit;
                    // The bar is a thick vertical line centred in its slot; for i = 2 the centre
                    // is 2.5 * 38 = 95 dp.
                    canvas.drawLine((barWidth + barHolder) * (i + 0.5f), baselineHeight, (barWidth + barHolder) * (i + 0.5f), viewHeight - bottomHeight, barPaint);

                    // 绘制顶部圆点
                    canvas.drawCircle((i + 0.5f) * (barWidth + barHolder), baselineHeight, barWidth / 2, barPaint);

                    List<Integer> durations = bean.getDurations();

                    int temp = 0;
                    // 绘制分割线
                    float lineTop;
                    // Dividers sit at running totals: durations 20, 30 and 10 give lines at 20 and
                    // 50, with none after the last because the cap marks the total.
                    for (int j = 0; j < durations.size() - 1; j++) {
                        temp += durations.get(j);
                        lineTop = circleTop + barWidth / 2 + (mMaxValue - temp) * pixelsPerUnit;
                        canvas.drawLine((barWidth + barHolder) * (i), lineTop, (barWidth + barHolder) * (i + 1), lineTop, dividerPaint);
                    }
                    // 绘制底部矩形
                    canvas.drawRect((barWidth + barHolder) * i, viewHeight - bottomHeight, (barWidth + barHolder) * (i + 1), viewHeight, baseRectPaint);
                    // 绘制底部标题
                    String title = DateUtil2.formatMonthDay(bean.getT());
                    // Centred by subtracting half the measured text width; the baseline sits 5 dp
                    // above the bottom edge.
                    canvas.drawText(title, (i + 0.5f) * (barWidth + barHolder) - titlePaint.measureText(title) / 2, viewHeight - ScreenUtil.dp2px(context, 5), titlePaint);
                } else {
                    // 绘制折线
                    if (bean.getHighestDuration()>0) {
                        baselineHeight = circleTop + barWidth / 2 + (mMaxValue - bean.getHighestDuration()) * pixelsPerUnit;
                        canvas.drawLine((barWidth + barHolder) * (i + 0.5f), baselineHeight, (barWidth + barHolder) * (i + 0.5f), viewHeight - bottomHeight, barPaint);

                        // 绘制顶部圆点
                        canvas.drawCircle((i + 0.5f) * (barWidth + barHolder), baselineHeight, barWidth / 2, barPaint);

                        // 绘制底部矩形
                        canvas.drawRect((barWidth + barHolder) * i, viewHeight - bottomHeight, (barWidth + barHolder) * (i + 1), viewHeight, baseRectPaint);
                        // 绘制底部标题
                        String title = DateUtil2.formatMonthDay(bean.getT());
                        canvas.drawText(title, (i + 0.5f) * (barWidth + barHolder) - titlePaint.measureText(title) / 2, viewHeight - ScreenUtil.dp2px(context, 5), titlePaint);
                    }

                }
            }
        }
    }

    private static class SelectRunnable implements Runnable {
        /**
         * Held weakly, so the queued message does not itself keep the view reachable; run does
         * nothing once it is gone.
         */
        private WeakReference<PlankStatisticsView> vRef;

        SelectRunnable(PlankStatisticsView v) {
            vRef = new WeakReference<>(v);
        }

        @Override
        public void run() {
            PlankStatisticsView v = vRef.get();
            if (v != null) {
                v.commitSelection();
            }
        }
    }

    public interface SelectListener {
        void onSelected(int index);
    }


    public interface MaxListener {
        void onMaxChanged(int max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float xx = event.getX();
            float yy = event.getY();
            touchDown = new Point((int) xx, (int) yy);
            // Clamping keeps the index computation inside the content width.
            if (xx < 0) {
                xx = 0;
            }
            if (xx > contentWidth) {
                xx = contentWidth;
            }
            // Content position is finger x plus scroll: x 50 and scroll 100 give 150 / 38 = slot
            // 3.
            touchIndex = (int) ((xx + getScrollX()) / (barWidth + barHolder));
            if (data != null) {
                if (data.size() > 0) {
                    // A touch past the last bar becomes -1, which deselects once committed.
                    if (touchIndex > data.size() - 1) {
                        touchIndex = -1;
                    }
                    // Selection is applied only after a 500 ms hold; a drag in between cancels it
                    // through touching.
                    if (touchIndex != selectedIndex) {
                        postDelayed(selectRunnable, 500);
                    }
                }
            }
            r = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float xx = event.getX();
            float yy = event.getY();
            int i = (int) ((xx + getScrollX()) / (barWidth + barHolder));
            // Movement over the currently selected bar is passed to super and does not scroll.
            if (i != selectedIndex) {
                // Keeps a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = false;
                // Moving the finger 20 px left gives scrollx 20, shifting the content right by 20.
                scrollx = touchDown.x - (int) xx;
                int scrollX = getScrollX();    // 控件的偏移量
                // Total scroll must stay within 0 to contentWidth - minWidth, e.g. 0 to 66 for 380
                // and 314.
                if ((scrollx + scrollX) > (contentWidth - minWidth)) {
                    scrollx = (int) (contentWidth - minWidth - scrollX);
                } else if ((scrollx + scrollX) < 0) {
                    scrollx = 0 - scrollX;
                }
                touchDown.x = (int) xx;
                scrollBy(scrollx, 0);
                r = true;
            } else {
                r = super.onTouchEvent(event);
            }

        } else {
            /**
             * 按滑动后的可见区间更新最大值
              */
            updateMaxValue(false);
            r = super.onTouchEvent(event);
        }
        return r;
    }
}
