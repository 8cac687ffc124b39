/*
 * Draws a horizontally scrollable blood-pressure chart with one column per record, each shown as a
 * gradient bar running from its high value down to its low value. A long press selects a column,
 * and dragging afterwards moves that selection. setData stores the records and the top of the
 * value scale, sizes the content as columnWidth per record and resets the scroll. onMeasure
 * derives pixelsPerUnit, which onDraw uses to map every value to a y coordinate. onTouchEvent
 * turns touches into either scrolling or, after a 500 ms hold posted through LongPressRunnable, a
 * selection kept in selectedIndex, and every draw reports that selection with a clamped bubble x
 * position to the SelectionListener.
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

/**
 * 血压柱状图绘制类
 * 手指触摸监听控件
 * 长按显示血压值气泡
 * 滑动切换选中长按气泡
 */
public class BpTouchView2 extends View {

    /**
     * Posted on a qualifying ACTION_DOWN; it only marks a long press if the finger is still
     * counted as down when it runs. release removes it from the queue.
     */
    private LongPressRunnable pressRunnable;
    /**
     * x偏移量
     */
    private int offsetX = 0;
    /**
     * 内容宽度
     */
    float contentWidth;
    /**
     * 柱状图容器宽度
     */
    float viewWidth;
    /**
     * 柱状图容器高度
     */
    float viewHeight;
    /**
     * 柱状图顶部留白间距
     */
    private float topMargin;
    /**
     * 底部文字区域高度
     */
    private float bottomMargin;
    /**
     * 每个柱子宽度,包括间隔。
     */
    private float columnWidth;
    /**
     * 压力值对应的单位高度
     */
    private float pixelsPerUnit;
    /**
     * 文字画笔
     */
    private Paint textPaint;
    /**
     * label画笔
     */
    private Paint labelPaint;
    /**
     * 网格线画笔
     */
    private Paint gridPaint;
    /**
     * 深色背景画笔
     */
    private Paint darkBandPaint;
    /**
     * 浅色背景画笔
     */
    private Paint lightBandPaint;
    /**
     * 高压值画笔
     */
    private Paint highPaint;
    /**
     * 低压值画笔
     */
    private Paint lowPaint;
    /**
     * 柱子画笔
     */
    private Paint barPaint;
    /**
     * 空数据提示语画笔
     */
    private Paint emptyTextPaint;
    /**
     * 选择线画笔
     */
    private Paint selectionPaint;

    private final String tag = "BpTouchView";

    /**
     * Drawn in list order, one per column; null or empty makes onDraw show the empty-data message
     * instead of bars.
     */
    private List<BloodPressureBean> records;
    /**
     * Called from every onDraw pass, not only when the selection changes.
     */
    private SelectionListener listener;

    public BpTouchView2(Context context) {
        super(context);
        // Must be assigned before initPaints, which reads context for every dp and sp conversion
        // and every font lookup.
        this.context = context;
        initPaints();
    }

    public BpTouchView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BpTouchView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Returns early while a finger is down so a held selection stays visible, which is why
     * gesture-ending code clears touching first. Invalidating lets onDraw report index -1 to the
     * listener.
     */
    private void clearSelection() {
        if (touching) {
            return;
        }
        if (selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
    }

    /**
     * max becomes the top of the value scale, but pixelsPerUnit is only recomputed in onMeasure,
     * so the new scale appears after the next measure pass. Example: columnWidth 100 px and 12
     * records give a contentWidth of 1200 px. In a 1000 px view that overflows and the first
     * runnable is posted; otherwise the second one is. Either runs after 300 ms.
     */
    public void setData(List<BloodPressureBean> records, int max) {
        this.records = records;
        maxPressure = max;
        if (records != null) {
            contentWidth = columnWidth * records.size();
            Logger.log(tag, "wid" + contentWidth + "width" + viewWidth);
            if (contentWidth > viewWidth) {
                postDelayed(new MeasureRunnable(this), 300);
            } else {
                postDelayed(new LayoutRunnable(this), 300);
            }
            // The scroll is reset so a new data set always starts at its first column.
            offsetX = 0;
            scrollTo(0, 0);
        } else {
            contentWidth = 0;
            offsetX = 0;
            scrollTo(0, 0);
        }
        invalidate();
    }

    /**
     * Cancels any pending long press and detaches the listener, so later draws report to nobody.
     */
    public void release() {
        if (pressRunnable != null) {
            removeCallbacks(pressRunnable);
        }
        listener = null;
    }

    private Context context;

    /**
     * The margins and column width are converted from dp to pixels once here and are not changed
     * afterwards.
     */
    private void initPaints() {
        topMargin = ScreenUtil.dp2px(context, 19f);
        bottomMargin = ScreenUtil.dp2px(context, 60f);
        columnWidth = ScreenUtil.dp2px(context, 37.3f);
        ///X轴文本。
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        //横向网格线。
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue outValue = new TypedValue();
        // The divider height is read as a plain float resource, treated as dp and converted to
        // pixels.
        getResources().getValue(R.dimen.height_driver, outValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context,outValue.getFloat()));
        // Set after setColor because setColor also replaces the alpha; the grid lines end up about
        // one tenth opaque whatever the resource color's alpha.
        gridPaint.setAlpha(25);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.colorWhite));
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        labelPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        //深色背景带
        darkBandPaint = new Paint();
        darkBandPaint.setAntiAlias(true);
        darkBandPaint.setColor(Color.parseColor("#262b4d"));
        darkBandPaint.setStyle(Paint.Style.FILL);

        //浅色背景带
        lightBandPaint = new Paint();
        lightBandPaint.setAntiAlias(true);
        lightBandPaint.setColor(Color.parseColor("#2f355c"));
        lightBandPaint.setStyle(Paint.Style.FILL);

        highPaint = new Paint();
        highPaint.setAntiAlias(true);
        highPaint.setColor(getResources().getColor(R.color.colorBpHigh));
        highPaint.setStyle(Paint.Style.FILL);
        highPaint.setStrokeWidth(ScreenUtil.dp2px(context,1f));

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(getResources().getColor(R.color.colorBplow));
        lowPaint.setStyle(Paint.Style.FILL);
        lowPaint.setStrokeWidth(ScreenUtil.dp2px(context,1f));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        // The 9 dp stroke is the bar width, because bars are drawn as thick vertical lines.
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context,9f));


        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorEmptyText));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());


        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(Color.parseColor("#e55700"));
        selectionPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));
        selectionPaint.setStyle(Paint.Style.FILL);

        //长按触发
        pressRunnable = new LongPressRunnable(this);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.bp_day_buoys_width, typedValue, true);
        // Bubble width in pixels, used in onDraw to centre and clamp the bubble position sent to
        // the listener.
        buoyWidth = ScreenUtil.dp2px(context, typedValue.getFloat());
    }


    private Point lastTouchPoint;
    private boolean touching, longPressed;

    /**
     * Runs from the posted LongPressRunnable. If the finger was lifted or the gesture became a
     * scroll, touching is false and nothing happens.
     */
    private void markLongPress() {
        //长按状态
        if (touching) {
            longPressed = true;
            invalidate();
        }
    }


    /**
     * Forces the measured width to contentWidth even when that is narrower than the view, unlike
     * onMeasure.
     */
    final void applyMeasuredSize() {
        setMeasuredDimension((int) contentWidth, (int) viewHeight);
    }

    /**
     * Widens the view to contentWidth when the records overflow the given width, giving it room to
     * scroll.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (contentWidth > viewWidth) {
            setMeasuredDimension((int) contentWidth, (int) viewHeight);
        } else {
            setMeasuredDimension((int) viewWidth, (int) viewHeight);

        }
        // Maps the range minPressure to maxPressure onto the height between the margins. Example:
        // a 300 px plot area with 180 and 30 gives 300 / 150 = 2 px per unit.
        pixelsPerUnit = (viewHeight - topMargin - bottomMargin) / (maxPressure - minPressure);
    }


    /**
     * Every y coordinate is topMargin + pixelsPerUnit * (maxPressure - value), so larger values
     * sit higher and minPressure lands on the plot bottom at viewHeight - bottomMargin. Horizontal
     * lines run to the larger of content and view width so they span all scrollable content.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //深色带
        darkBandPaint.setStrokeWidth(pixelsPerUnit * 50);
        // A line stroked 50 units thick and centred on 105 fills the band from 80 to 130.
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 105f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 105), darkBandPaint);

        //浅色带
        lightBandPaint.setStrokeWidth(pixelsPerUnit * 20);
        // Stroked 20 units thick around 70, this band covers 60 to 80 and meets the dark band at
        // 80.
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 70f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 70), lightBandPaint);

        //横向划线
        canvas.drawLine(0, topMargin, Math.max(contentWidth, viewWidth), topMargin, gridPaint);
        // Grid lines at 130, 80, 60 and 30 mark the band edges. The line at 30 coincides with the
        // plot bottom while minPressure is 30.
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 130f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 130), gridPaint);
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 80f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 80), gridPaint);
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 60f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 60), gridPaint);
        canvas.drawLine(0, topMargin + pixelsPerUnit * (maxPressure - 30f), Math.max(contentWidth, viewWidth), topMargin + pixelsPerUnit * (maxPressure - 30), gridPaint);

        if (records != null && records.size() > 0) {
            int size = records.size();
            for (int i = 0; i < size; i++) {
                BloodPressureBean record = records.get(i);
                // The shader is rebuilt for each record because its end points are that bar's own
                // high and low y. Both ends sit 2.5 dp inside the value positions, so the bar ends
                // are hidden under the 5 dp caps drawn next.
                barPaint.setShader(new LinearGradient((i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getHighPressure()) + ScreenUtil.dp2px(context, 2.5f), (i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getLowPressure())
                        - ScreenUtil.dp2px(context, 2.5f), Color.parseColor("#80e55700"), Color.parseColor("#80f2b111"), Shader.TileMode.CLAMP));
                canvas.drawLine((i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getHighPressure()) + ScreenUtil.dp2px(context, 2.5f), (i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getLowPressure())
                        - ScreenUtil.dp2px(context, 2.5f), barPaint);
                RectF rectF = new RectF();
                rectF.left = (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                // The high cap hangs 5 dp below the high value's y, and the low cap sits 5 dp
                // above the low value's y, so both caps stay within the bar's span.
                rectF.top = topMargin + pixelsPerUnit * (maxPressure - record.getHighPressure());
                rectF.right = (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                rectF.bottom = topMargin + pixelsPerUnit * (maxPressure - record.getHighPressure()) + ScreenUtil.dp2px(context, 5f);
                canvas.drawRoundRect(rectF, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), highPaint);

                RectF rectF2 = new RectF();
                rectF2.left = (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                rectF2.top = topMargin + pixelsPerUnit * (maxPressure - record.getLowPressure()) - ScreenUtil.dp2px(context, 5f);
                rectF2.right = (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                rectF2.bottom = topMargin + pixelsPerUnit * (maxPressure - record.getLowPressure());
                canvas.drawRoundRect(rectF2, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), lowPaint);

                String text = DateUtil2.formatHourMinute(record.getTime());
                // Centres the time label under its column, 23 dp below the plot bottom and inside
                // bottomMargin.
                canvas.drawText(text, (i + 0.5f) * columnWidth - textPaint.measureText(text) / 2f, viewHeight - bottomMargin + ScreenUtil.dp2px(context, 23f), textPaint);
                if (i == selectedIndex) {
                    // A selected column gets one line from the top of the view to 1 dp above its
                    // high cap and another from 1 dp below its low value to the plot bottom, so
                    // the bar itself stays uncovered.
                    canvas.drawLine((i + 0.5f) * columnWidth, 0, (i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getHighPressure()) - ScreenUtil.dp2px(context, 1f), selectionPaint);
                    canvas.drawLine((i + 0.5f) * columnWidth, topMargin + pixelsPerUnit * (maxPressure - record.getLowPressure()) + ScreenUtil.dp2px(context, 1f), (i + 0.5f) * columnWidth, viewHeight - bottomMargin, selectionPaint);
                }
            }
            // -1 with zero values means no selection; the same is sent when selectedIndex is past
            // the end of a shorter list.
            if (selectedIndex < 0) {
                //空区域
                if (listener != null) {
                    listener.onItemSelected(-1, 0, 0, 0);
                }
            } else if (selectedIndex < records.size()) {
                BloodPressureBean record = records.get(selectedIndex);

                // Bubble x is a fixed 49 dp offset plus the column centre, minus half the bubble
                // and the current scroll. Example: with 49 dp = 147 px, columnWidth 100 px, index
                // 2, buoyWidth 80 and scrollX 120, x = 147 + 250 - 40 - 120 = 237.
                int totalWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 38f);
                //用来记录浮标的位置
                float x = ScreenUtil.dp2px(context, 49f) + (selectedIndex + 0.5f) * columnWidth - buoyWidth / 2f - getScrollX();

                //避免越界
                if (x < ScreenUtil.dp2px(context, 30f)) {
                    // x is clamped to at least 30 dp and at most totalWidth minus the bubble
                    // width, which keeps the bubble on screen for columns near either edge.
                    x = ScreenUtil.dp2px(context, 30f);
                } else if (x > totalWidth - buoyWidth) {
                    x = totalWidth - buoyWidth;
                }

                if (listener != null)
                    listener.onItemSelected(selectedIndex, record.getHighPressure(), record.getLowPressure(), x);
            } else {
                if (listener != null) {
                    listener.onItemSelected(-1, 0, 0, 0);
                }
            }

        } else {
            // Centred horizontally across the content and vertically in the plot area, then
            // shifted 7 dp down because drawText positions text by its baseline.
            String empty = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(empty, Math.max(contentWidth, viewWidth) / 2f - emptyTextPaint.measureText(empty) / 2f, topMargin + (viewHeight - topMargin - bottomMargin) / 2f + ScreenUtil.dp2px(context, 7f), emptyTextPaint);
        }
    }

    /**
     * selectedIndex -1 means nothing is selected. setData replaces maxPressure, while minPressure
     * stays 30 as the bottom of the scale.
     */
    private int selectedIndex = -1, maxPressure = 180, minPressure = 30;
    private float buoyWidth;

    /**
     * Asks the parent not to intercept on every event and always returns true, so this view
     * consumes the whole gesture and scrolls itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //请求父容器不要拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float x = event.getX(), y = event.getY();
            lastTouchPoint = new Point((int) x, (int) y);
            // 转换为index
            int idx = (int) ((x + getScrollX()) / columnWidth);
            if (idx < 0) {
                idx = 0;
            }
            if (records != null && records.size() > 0) {
                if (idx != selectedIndex) {
                    if (idx < records.size()) {
                        BloodPressureBean record = records.get(idx);
                        // A missing record, or one without a positive high and low value, cannot
                        // be selected, and touching it starts no long press.
                        if (record == null || record.getHighPressure() <= 0 || record.getLowPressure() <= 0) {
                            //空区域
                        } else {
                            // The index is stored now but only drawn once markLongPress
                            // invalidates after the 500 ms hold.
                            selectedIndex = idx;
                            postDelayed(pressRunnable, 500);
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX(), y = event.getY();
            // After a long press, moving slides the selection to the column under the finger
            // instead of scrolling.
            if (longPressed) {
                touching = true;
                // 转换为index
                int idx = (int) ((x + getScrollX()) / columnWidth);
                if (idx < 0) {
                    idx = 0;
                }

                if (records != null && records.size() > 0) {
                    if (idx != selectedIndex) {
                        if (idx < records.size()) {
                            BloodPressureBean record = records.get(idx);
                            if (record == null || record.getHighPressure() <= 0 || record.getLowPressure() <= 0) {
                                //空区域
                            } else {
                                selectedIndex = idx;
                                invalidate();
                            }
                        }
                    }
                }

            } else if (lastTouchPoint != null && (!touching || Math.abs(lastTouchPoint.x - (int) x)
                    > ViewConfiguration.get(context).getScaledTouchSlop())) {
                // A move past the touch slop before the long press fires clears touching, so the
                // pending long press then does nothing and the gesture becomes a scroll.
                touching = false;
                clearSelection();
                //滑动状态,处理滑动逻辑
                offsetX = lastTouchPoint.x - ((int) x);
                int totalWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 68f);
                // The limit is how far the content extends past a visible width of the screen
                // minus 68 dp, and it is never below 0. Example: content 2000 px and visible 1000
                // px give 1000; at scrollX 950, a 100 px step is cut to 50.
                int canMoveMax = (int) (Math.max(contentWidth, totalWidth) - totalWidth);
                int current = getScrollX();
                Logger.log(tag, "offsetx=" + offsetX + "max=" + canMoveMax + "scrollX=" + current);
                if (offsetX + current > canMoveMax) {
                    offsetX = canMoveMax - current;
                } else if (offsetX + current < 0) {
                    offsetX = -current;
                }
                scrollBy(offsetX, 0);
                // Storing the new x makes the next move scroll only by its own delta.
                lastTouchPoint.x = (int) x;
            }
        } else {
            // Up, cancel and every other action end the gesture. touching is cleared before
            // clearSelection so the selection really clears, and a still-pending long press then
            // finds touching false.
            lastTouchPoint = null;
            longPressed = false;
            touching = false;
            clearSelection();
        }
        return true;
    }

    /**
     * Holds the view weakly so a posted but not yet run callback does not keep the view reachable;
     * if the view is gone, run does nothing.
     */
    private static class LongPressRunnable implements Runnable {
        private WeakReference<BpTouchView2> viewRef;

        LongPressRunnable(BpTouchView2 view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            BpTouchView2 view = viewRef.get();
            if (view != null)
                view.markLongPress();
        }
    }

    /**
     * 选中监听接口
     */
    public interface SelectionListener {
        /**
         * index is -1 with zero values when nothing is selected; offset is the clamped bubble x in
         * pixels computed in onDraw.
         */
        void onItemSelected(int index, int high, int low, float offset);
    }

}
