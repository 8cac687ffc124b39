/*
 * Plots a series of float values as a smoothed curve with a gradient fill, and lets the user pick
 * a point by touch to show a tooltip above it. setData stores the values and the top of the scale,
 * then requests layout so onMeasure can recompute the pixels per unit and per step. onDraw and the
 * touch handler both use these to map between values, indices and pixels. A touch picks the
 * nearest index and starts a delayed task, and only if the finger is still down when it fires does
 * dragging begin; from then on, moves change the selection and stop the parent from intercepting.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * Values map to y with maxValue at topMargin + topInset and minValue at the bottom line viewHeight
 * - bottomMargin, so a value of 0 lands exactly on that line.
 */
public class SportCalorieView extends View {

    private final String tag = "SportCalorieView";// TAG;

    private float viewWidth;// 控件宽度
    private float viewHeight;// 控件高度
    /**
     * Starts at 1 so the divisor in onMeasure is nonzero before any data arrives; a max of 0 from
     * setData makes that divisor zero and float division gives infinity or NaN.
     */
    private float maxValue = 1;// 最大值
    private float minValue = 0;// 最小值
    private float unitHeight;// 每单位对应的高度
    private float stepWidth;// 每个数据点对应的宽度

    private float leftMargin;// 左边距
    private float topMargin;// 上边距
    private float topInset;// 上边内距
    private float bottomMargin;// 底边距

    private float innerPadding;// 内边距，包括左右
    private float tooltipWidth;// tooltip宽度

    private float[] values;// 数据

    private Path curvePath;// 曲线路径
    private Path fillPath;// 填充曲线区域路径

    private Paint gridPaint;// 格子画笔
    private Paint textPaint;// 文本画笔

    private Paint fillPaint;// 填充画笔 支持渐变
    private Paint linePaint;// 线画笔
    private Paint accentPaint;// 强调色画笔 如选中竖线、选中点

    private Paint highlightPaint;// 高亮画笔 如选中点

    /**
     * -1 means nothing is selected; onDraw draws the highlight only for an index inside 0 to
     * values.length - 1.
     */
    private int selectedIndex = -1;// 选中点的索引

    private OnSelectListener listener;// 点击回调

    /**
     * Set on ACTION_DOWN; cleared on up, cancel, or a move to another point before dragging
     * starts.
     */
    private boolean touching;// 是否在触摸
    private WeakSelectionTask pressRunnable;// 延迟执行任务，用于触发滑动响应
    /**
     * Set only by the delayed task, and reset on up or cancel.
     */
    private boolean dragging;// 是否在滑动

    /**
     * Number of gaps between points, used as the divisor for stepWidth.
     */
    private int maxIndex = 20;
    private Context context;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public SportCalorieView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SportCalorieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SportCalorieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    //设置数据
    public void setData(float[] data, float max) {
        this.values = data;

        if (data != null && data.length > 0) {
            // Ten values give 9, so the last point sits at the right end of the plot; a single
            // value gives 1 rather than 0, which avoids dividing by zero.
            maxIndex = Math.max(data.length - 1, 1);
        } else {
            maxIndex = 20;//默认为20
        }

        this.maxValue = max;
        // Only onMeasure recomputes unitHeight and stepWidth, so without a layout pass the next
        // draw would use the old scale.
        requestLayout();
        invalidate();


    }

    public void release() {
        // The task is always created in initPaints, so it is non-null after construction; removing
        // it drops any pending activation.
        if (pressRunnable != null) {
            removeCallbacks(pressRunnable);
        }
        listener = null;// 回调置空
    }

    //清除选择
    private void clearSelection() {
        // touching must already be false for the selection to be dropped; ACTION_UP clears
        // touching first for this reason.
        if (!touching && selectedIndex != -1) {// 不在触摸状态但还有选中时需要清除状态
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void initPaints() {

        // All margins are stored in pixels, converted once here from dp.
        leftMargin = ScreenUtil.dp2px(context, 35);
        innerPadding = ScreenUtil.dp2px(context, 1.5f);
        bottomMargin = ScreenUtil.dp2px(context, 25);

        TypedValue typedValue =  new TypedValue();   
        // The dimension resource is read as a raw number and passed through dp2px, so its value is
        // treated as dp.
        getResources().getValue(R.dimen.band_sport_calorie_width,typedValue,true);

        tooltipWidth = ScreenUtil.dp2px(context, typedValue.getFloat());
        topMargin = ScreenUtil.dp2px(context, 34);
        topInset = ScreenUtil.dp2px(context, 3);

        // 文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(Color.parseColor("#171c3c"));
        // 黄色
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.parseColor("#ec8b00"));
        accentPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        accentPaint.setStyle(Paint.Style.FILL);

        // 白色
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#ffffff"));

        // 格子画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue dimen = new TypedValue();
        getResources().getValue(R.dimen.height_driver, dimen, true);

        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, dimen.getFloat()));

        // 线条画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // The corner effect only rounds the joins of the stroked curve; the fill path is drawn
        // with a different paint.
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        linePaint.setColor(Color.parseColor("#ec8b00"));
        linePaint.setStyle(Paint.Style.STROKE);

        // 点填充画笔 渐变背景
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 延迟启用选择功能，避免滑动时误触发选中
        pressRunnable = new WeakSelectionTask(this);
    }

    /**
     * Holds the view weakly, so a still-queued post does not keep the view reachable; if the view
     * is gone, run does nothing.
     */
    private static class WeakSelectionTask implements Runnable {
        private WeakReference<SportCalorieView> viewRef;

        WeakSelectionTask(SportCalorieView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportCalorieView view = viewRef.get();
            if (view != null) {
                view.activateSelection();
            }
        }
    }

    // 升级为活动选择
    private void activateSelection() {
        // If the finger has lifted or moved away before the delay ends, touching is false and the
        // late task has no effect.
        if (touching) {// 处于触摸状态时才会触发活动选择
            dragging = true;
            invalidate();
        }
    }

    /**
     * unitHeight and stepWidth are recomputed only here, in the measure pass that setData
     * requests.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 宽高设置为测量尺寸
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Both sizes come straight from the specs whatever their mode, so wrap_content gets the
        // full size the parent offers.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

        // 重新计算距离
        unitHeight = (viewHeight - topMargin - topInset - bottomMargin) / (maxValue - minValue);
        // A 400 px wide view with 10 values gives (400 - 35 - 3) / 9 ≈ 40.2 px between points.
        stepWidth = (viewWidth - leftMargin - innerPadding * 2) / maxIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //顶部最大值画线
        // 最大值
        canvas.drawText("" + DecimalUtil.floorToOneDecimal(maxValue), leftMargin - textPaint.measureText("" + DecimalUtil.floorToOneDecimal(maxValue)) - ScreenUtil.dp2px(context, 10), topMargin + topInset, textPaint);

        // 最大值水平线
        canvas.drawLine(leftMargin + innerPadding, topMargin + topInset, viewWidth - innerPadding, topMargin + topInset, gridPaint);
        // With minValue 0, this label shows half of max and sits halfway down the plot.
        canvas.drawText("" + DecimalUtil.floorToOneDecimal((maxValue - minValue) / 2), leftMargin - textPaint.measureText("" + DecimalUtil.floorToOneDecimal((maxValue - minValue) / 2)) - ScreenUtil.dp2px(context, 10), topInset + topMargin + unitHeight * ((maxValue - minValue) / 2), textPaint);
        //0 画线
        canvas.drawLine(leftMargin + innerPadding, viewHeight - bottomMargin, viewWidth - innerPadding, viewHeight - bottomMargin, gridPaint);
        // The zero label's baseline sits 2 dp above the bottom edge, inside the bottom margin.
        canvas.drawText("0", leftMargin - textPaint.measureText("0") - ScreenUtil.dp2px(context, 10), viewHeight - ScreenUtil.dp2px(context, 2), textPaint);
        if (values != null && values.length > 0) {

            // The count of values is right-aligned at the bottom right as the x-axis end label.
            canvas.drawText("" + values.length, viewWidth - innerPadding - textPaint.measureText("" + values.length), viewHeight - ScreenUtil.dp2px(context, 2), textPaint);
            // 画线 画阴影

            curvePath = new Path();
            fillPath = new Path();

            for (int i = 0; i < values.length; i++) {

                Point start = toPoint(values[i], i);
                Point end;
                if (i < values.length - 1) {
                    end = toPoint(values[i + 1], i + 1);
                } else {
                    // For the last point the segment is drawn to itself, adding no visible length.
                    end = start;
                }

                int controlX = (start.x + end.x) / 2;
                int controlY1 = (start.y + end.y) / 2;

                if (i == 0) {
                    curvePath.moveTo(start.x, start.y);

                    // The fill path runs 1 dp below the curve along its whole length.
                    fillPath.moveTo(start.x, start.y + ScreenUtil.dp2px(context, 1));
                }
                // 绘制曲线 三阶贝塞尔曲线 控制点取中点
                curvePath.cubicTo(controlX, start.y, controlX, end.y, end.x, end.y);

                // 填充区域
                fillPath.cubicTo(controlX, start.y + ScreenUtil.dp2px(context, 1), controlX, end.y + ScreenUtil.dp2px(context, 1), end.x, end.y + ScreenUtil.dp2px(context, 1));
            }
            // 最后连线到原点构成填充区域
            fillPath.lineTo(leftMargin + innerPadding + (values.length - 1) * stepWidth, viewHeight - bottomMargin);
            fillPath.lineTo(leftMargin + innerPadding, viewHeight - bottomMargin);
            fillPath.lineTo(leftMargin + innerPadding, topInset + topMargin + (maxValue - values[0]) * unitHeight - ScreenUtil.dp2px(context, 1));

            // 线性渐变背景
            fillPaint.setShader(new LinearGradient(0, topMargin + topInset, 0, viewHeight - bottomMargin, Color.parseColor("#80ec8b00"), Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP));

            // The fill is drawn first so the stroked curve sits on top of it.
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(curvePath, linePaint);

            // 绘制选中项
            if (selectedIndex >= 0 && selectedIndex < values.length) {
                float selectValue = values[selectedIndex];

                // 黄色竖线
                canvas.drawLine(leftMargin + innerPadding + selectedIndex * stepWidth, topMargin, leftMargin + innerPadding + selectedIndex * stepWidth, viewHeight - bottomMargin, accentPaint);

                canvas.drawCircle(leftMargin + innerPadding + selectedIndex * stepWidth, topInset + topMargin + (maxValue - selectValue) * unitHeight, ScreenUtil.dp2px(context, 4), highlightPaint);
                // A smaller orange dot over the white one leaves a white ring around the selected
                // point.
                canvas.drawCircle(leftMargin + innerPadding + selectedIndex * stepWidth, topInset + topMargin + (maxValue - selectValue) * unitHeight, ScreenUtil.dp2px(context, 2.5f), accentPaint);

                // tool tips
                float startX = leftMargin + selectedIndex * stepWidth - tooltipWidth / 2;

                if (startX < leftMargin) {// 不超出最左端
                    startX = leftMargin;
                } else if (startX > viewWidth - tooltipWidth) {// 不超出最右端
                    startX = viewWidth - tooltipWidth;
                }

                // The tooltip fills the band from the top of the view down to topMargin.
                canvas.drawRoundRect(new RectF(startX, 0, startX + tooltipWidth, topMargin), ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), accentPaint);

                // 绘制具体数值
                highlightPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                highlightPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                // The label wraps selectedIndex + 1 in two string resources, so index 0 is shown
                // as 1.
                canvas.drawText(context.getString(R.string.app_di_minute) + (selectedIndex + 1) + " " + getResources().getString(R.string.app_min_unit2), ScreenUtil.dp2px(context, 9.7f) + startX, ScreenUtil.dp2px(context, 22), highlightPaint);

                // 分割线
                canvas.drawLine(startX + ScreenUtil.dp2px(context, 58), ScreenUtil.dp2px(context, 10), startX + ScreenUtil.dp2px(context, 58), ScreenUtil.dp2px(context, 24), highlightPaint);

                // 绘制卡路里数值
                highlightPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                highlightPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                String main = "" + DecimalUtil.floorToOneDecimal(selectValue);
                // w is measured with the large font so the unit text can start right after the
                // number.
                float w = highlightPaint.measureText("" + main);
                canvas.drawText("" + main, ScreenUtil.dp2px(context, 68) + startX, ScreenUtil.dp2px(context, 23), highlightPaint);

                // 单位
                highlightPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                highlightPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                // The unit starts 1 dp further right than the number's start plus its width.
                canvas.drawText(context.getString(R.string.app_min_calorie_unit2), w + (ScreenUtil.dp2px(context, 69) + startX), ScreenUtil.dp2px(context, 22), highlightPaint);
            }

            // Runs on every draw that has data, so the listener is also told -1 whenever nothing
            // is selected.
            if (listener != null) {
                listener.onSelect(selectedIndex);
            }
        }
    }

    // 转换成点坐标
    private Point toPoint(float value, int position) {
        Point point = new Point();
        // Coordinates are cut to whole pixels, so curve points can sit up to a pixel off the
        // marker drawn with float maths.
        point.x = (int) (leftMargin + innerPadding + position * stepWidth);
        point.y = (int) (topInset + topMargin + (maxValue - value) * unitHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 尚未设置数据时不处理选择
        if (values == null) {
            // With no data, touches get the default View handling and no selection is made.
            return super.onTouchEvent(event);
        }

        boolean result = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels an activation still pending from an earlier touch.
                removeCallbacks(pressRunnable);
                touching = true;

                float startX = event.getX();
                float startY = event.getY();

                // 限制坐标不超过控件左右端点
                if (startX < leftMargin) {
                    startX = leftMargin;
                } else if (startX > viewWidth) {
                    startX = viewWidth;
                }
                // At density 1 with a 40 px step, x = 100 gives (100 - 35 - 1.5) / 40 ≈ 1.59,
                // which rounds to index 2.
                int index = Math.round((startX - leftMargin - innerPadding) / stepWidth);
                if (index > values.length - 1) {
                    index = values.length - 1;
                }
                // 记录上次选中点
                if (index != selectedIndex) {
                    // No invalidate here: the highlight only appears once the delayed task starts
                    // dragging and redraws.
                    selectedIndex = index;
                    postDelayed(pressRunnable, 500);// 触摸500毫秒后触发动作
                }

                // What ACTION_DOWN returns decides whether the rest of this gesture is delivered
                // to this view, and here that is left to View's default handling.
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // 限制坐标不超过控件左右端点
                if (x < leftMargin) {
                    x = leftMargin;
                } else if (x > viewWidth) {
                    x = viewWidth;
                }

                // 计算位于哪个点
                int position = Math.round((x - leftMargin - innerPadding) / stepWidth);
                if (position < 0) {
                    position = 0;
                } else if (position > values.length - 1) {
                    position = values.length - 1;
                }

                if (position != selectedIndex) {
                    // Once dragging, the view keeps the gesture from the parent and follows the
                    // finger point by point.
                    if (dragging) {
                        getParent().requestDisallowInterceptTouchEvent(true);

                        selectedIndex = position;
                        invalidate();
                        result = true;
                    } else {
                        // 取消事件处理
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // dragging is false here, so touching becomes false and clearSelection
                        // drops the choice; the pending task will later find touching false and do
                        // nothing.
                        touching = dragging;// 触发未形成时取消触摸事件

                        clearSelection();
                        result = super.onTouchEvent(event);
                    }
                } else if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Any other action, not just up or cancel, also ends the touch and clears the
            // selection.
            default:
                // 取消事件处理
                getParent().requestDisallowInterceptTouchEvent(false);

                dragging = false;
                // touching is cleared before clearSelection so the selection is actually dropped
                // and redrawn; a still-pending task then does nothing.
                touching = false;

                clearSelection();

                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }
}
