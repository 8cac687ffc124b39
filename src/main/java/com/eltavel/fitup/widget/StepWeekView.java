/*
 * Draws a seven-day step chart: a smooth line with a gradient fill through one point per day, grid
 * lines, and MM-dd labels counted from a start date. setData supplies the days, the start date and
 * the vertical maximum. onMeasure sets the margins, onDraw derives the pixel scale and column
 * width, and getPoint maps each step total to a position. Touch handling shares touching, dragging
 * and selectedIndex with drawing. A press on a day up to today arms a 500 ms long-press task;
 * after that, dragging moves a value bubble between days until the gesture ends. Every draw with
 * data reports the selected index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**

 * 用于显示步数

 */

public class StepWeekView extends View {
    public interface OnSelectListener {
        public void onSelected(int position);
    }

    private final String TAG = "StepWeekView";
    private Context context;
    private OnSelectListener listener;
    private List<StepCountBean> stepList;
    private int maxSteps = 20000;//纵轴最大值（最高步数）
    private String startDate = "2017-08-01";//横轴最左边的日期
    private float leftMargin;//左边距
    private float rightMargin;//右边距
    private float topMargin;//上边距
    private float bottomMargin;//下边距
    private float columnWidth;//列宽
    /**
     * Pixels per step. It stays zero until setData runs with a known height or the first draw
     * fills it in; after that, only setData recomputes it.
     */
    private float valueScale;//纵轴单位分段大小
    private float viewWidth;//本View宽度
    private float viewHeight;//本View高度
    private Paint axisTextPaint;//坐标轴文字画笔
    private Paint gridPaint;//网格画笔
    private Paint linePaint;//线条画笔
    private Paint fillPaint;//渐变背景画笔
    private Paint dotPaint;//点的画笔
    private Paint dotInnerPaint;//点的画笔（内部强调）
    private Paint labelPaint;//日期文字画笔
    private Paint emptyTextPaint;
    private Paint valuePaint;
    /**
     * Set only by touch, and only for days not after today. setData resets it, and so does the end
     * of each gesture.
     */
    private int selectedIndex = -1;//选中序号
    /**
     * Holds the view weakly, so a delayed task that outlives the view does nothing once the view
     * has been collected.
     */
    private static class LongPressTask implements Runnable {
        private WeakReference<StepWeekView> viewRef;

        LongPressTask(StepWeekView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            StepWeekView view = viewRef.get();
            if (view != null) {
                view.onLongPress();
            }
        }
    }

    /**
     * Cleared when the gesture ends or a move changes column before the long press fires.
     */
    private boolean touching; // 触摸中
    /**
     * Turns on only when the long-press task runs while touching is still true.
     */
    private boolean dragging; // 长按拖拽中
    /**
     * Size of the value bubble drawn at the top. buoyHeight is also where the upper selection line
     * starts.
     */
    private float buoyWidth, buoyHeight;
    private LongPressTask longPressTask;

    public StepWeekView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public StepWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public StepWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnSelectListener l) {

        this.listener = l;
    }

    /**
     * Clears only when touching is already false, so callers reset touching first. In either case
     * it leaves touching false.
     */
    private void clearSelection() {
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    /**
     * An empty startDate keeps the previous one. The scale is recomputed only once a height is
     * known; otherwise onDraw fills it in. The selection is dropped because indices may now refer
     * to different days.
     */
    public void setData(List<StepCountBean> stepList, String startDate, int maxSteps) {
        this.stepList = stepList;
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }
        this.maxSteps = maxSteps;
        if (viewHeight != 0) {
            valueScale = (viewHeight - topMargin - bottomMargin) / this.maxSteps;//计算纵坐标单位间距，首尾预留一定距离
        }
        selectedIndex = -1;
        invalidate();
    }

    /**
     * For the owner to call on teardown: it cancels a pending long press and drops the listener.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    private void initPaints() {
        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));//SP
        axisTextPaint.setColor(getResources().getColor(R.color.color_main_gray));
        axisTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue gridTv = new TypedValue();
        getResources().getValue(R.dimen.height_driver, gridTv, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, gridTv.getFloat()));//DP

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));//DP
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#00B8A4"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#51BCAA"));

        dotInnerPaint = new Paint();
        dotInnerPaint.setAntiAlias(true);
        dotInnerPaint.setStyle(Paint.Style.FILL);
        dotInnerPaint.setColor(Color.parseColor("#FFFFFF"));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#331a214b"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        selectPaint.setColor(Color.parseColor("#37ca7c"));

        // The bubble width comes from a dimen read as a raw float and converted as dp.
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.step_week_buoys_width, tv, true);
        buoyWidth = ScreenUtil.dp2px(context, tv.getFloat());
        buoyHeight = ScreenUtil.dp2px(context, 34);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#ffffff"));

        // Built once and reused, so removeCallbacks always targets the same instance that was
        // posted.
        longPressTask = new LongPressTask(this);
    }

    /**
     * Runs 500 ms after a qualifying press. It enters drag mode only if the finger is still down,
     * and the redraw shows the day selected on press.
     */
    private void onLongPress() {
        if (touching) {
            dragging = true;
            invalidate();
        }
    }

    private Paint selectPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth, (int)viewHeight);
        // The margins are set here, so they stay zero until the first measure.
        topMargin = ScreenUtil.dp2px(context, 40);
        bottomMargin = ScreenUtil.dp2px(context, 30);
        leftMargin = ScreenUtil.dp2px(context, 4);
        rightMargin = ScreenUtil.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the scale only while it is still zero. A later size change keeps the old scale
        // unless setData runs again.
        if (valueScale == 0) {//第一次
            valueScale = (viewHeight - topMargin - bottomMargin) / maxSteps;//计算纵坐标单位间距
        }

        // Seven points span six gaps. With 600 px between the margins each column is 100 px,
        // and point i sits at leftMargin + i * 100. Recomputed on every draw so it follows size
        // changes.
        columnWidth = (viewWidth - leftMargin - rightMargin) / 6f;//需要绘制的列宽度

        //top右上-最大步数
        if (selectedIndex == -1) {
            // Hidden while a bubble is shown, because both sit in the top margin.
            canvas.drawText("" + maxSteps, viewWidth - axisTextPaint.measureText("" + maxSteps), ScreenUtil.dp2px(context, 30), axisTextPaint);
        }

        //中-网格线
        for (int i = 0; i < 5; i++) {
            // Five lines split the plot area into four equal bands, from topMargin down to the
            // baseline.
            canvas.drawLine(0, topMargin + i * ((viewHeight - topMargin - bottomMargin) / 4f), viewWidth, topMargin + i * ((viewHeight - topMargin - bottomMargin) / 4f), gridPaint);//首尾留白
        }

        //底
        for (int i = 0; i < 7; i++) {
            // The edge labels are aligned inward so they stay inside the view, while the inner
            // labels are centered on their column.
            if (i == 0) {//左
                String label = getDateLabel(startDate, 0);
                if (!label.isEmpty()) {
                    canvas.drawText(label, leftMargin, viewHeight - bottomMargin / 3f, labelPaint);
                }
            } else if (i == 6) {//右
                String label = getDateLabel(startDate, 6);
                if (!label.isEmpty()) {
                    canvas.drawText(label, viewWidth - rightMargin - labelPaint.measureText(label), viewHeight - bottomMargin / 3f, labelPaint);
                }
            } else {
                String label = getDateLabel(startDate, i);
                if (!label.isEmpty()) {
                    canvas.drawText(label, leftMargin + columnWidth * i - labelPaint.measureText(label) / 2f, viewHeight - bottomMargin / 3f, labelPaint);
                }
            }
        }

        //画线
        if (stepList != null && stepList.size() > 0) {
            // Only the first seven entries are plotted. Entry i goes to column i regardless of its
            // date.
            int size = stepList.size() > 7 ? 7 : stepList.size();
            Path p = new Path();
            Path p2 = new Path();
            for (int i = 0; i < size; i++) {
                Point a = getPoint(stepList.get(i).getStepSum(), i);
                // Each segment is a cubic curve to the next point, with both control points at the
                // horizontal midpoint: one at a's height, one at b's. Example: a = (4, 300) and b
                // = (104, 200) give controls (54, 300) and (54, 200), so the curve leaves and
                // enters each point level. For the last entry b equals a, which adds a zero-length
                // segment.
                Point b = (i == size - 1) ? a : getPoint(stepList.get(i + 1).getStepSum(), i + 1);

                Point c = new Point(),d = new Point();
                c.x = (a.x + b.x) / 2;
                c.y = a.y;
                d.x = c.x;
                d.y = b.y;

                if (i == 0) {
                    p.moveTo(a.x, a.y);//p是线的路径
                    p2.moveTo(a.x, a.y + ScreenUtil.dp2px(context, 1));//p2是渐变背景路径（考虑到线宽，y轴下移）
                }
                p.cubicTo(c.x, c.y, d.x, d.y, b.x, b.y);
                p2.cubicTo(c.x, c.y + ScreenUtil.dp2px(context, 1), d.x, d.y + ScreenUtil.dp2px(context, 1), b.x, b.y + ScreenUtil.dp2px(context, 1));//Y轴下移1DP
            }
            // Closes the fill area down to the baseline and back along it. The fill style closes
            // any remaining gap.
            p2.lineTo(leftMargin + (size - 1) * columnWidth, viewHeight - bottomMargin);//移到最下方
            p2.lineTo(leftMargin, viewHeight - bottomMargin);//再模到左下角
            p2.lineTo(leftMargin, stepList.get(0).getStepSum() * valueScale + ScreenUtil.dp2px(context, 1));//移回左侧

            // The gradient is fixed to the plot area, from the top margin to the baseline,
            // whatever the height of the line.
            fillPaint.setShader(new LinearGradient(0, topMargin, 0, viewHeight - bottomMargin,
                    Color.parseColor("#9965fddf"), Color.parseColor("#1a65fddf"), Shader.TileMode.CLAMP));
            canvas.drawPath(p2, fillPaint);//渐变背景
            canvas.drawPath(p, linePaint);//线条

            //画点
            for (int i = 0; i < size; i++) {
                StepCountBean item = stepList.get(i);
                // Days after today get no dot and no bubble, which matches the checks in
                // onTouchEvent.
                if (DateUtil2.parseDateToMillis(item.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    // 未来日期不进行高亮处理
                    canvas.drawCircle(leftMargin + i * columnWidth, topMargin + (maxSteps - item.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 3), dotPaint);//点
                    canvas.drawCircle(leftMargin + i * columnWidth, topMargin + (maxSteps - item.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 2), dotInnerPaint);//内部绘制，强调外圈有宽度的线
                    if (i == selectedIndex) {//高亮这个点
                        // The upper line runs from the bubble's bottom to 4 dp above the dot,
                        // leaving the ring clear.
                        canvas.drawLine(leftMargin + i * columnWidth, buoyHeight, leftMargin + i * columnWidth, topMargin + (maxSteps - stepList.get(i).getStepSum()) * valueScale - ScreenUtil.dp2px(context, 4), selectPaint);//画一根竖线到点（绿色）
                        if (item.getStepSum() != 0 && topMargin + (maxSteps - item.getStepSum()) * valueScale + ScreenUtil.dp2px(context, 4) < viewHeight - bottomMargin) {//当数值不是零 且下端不抵着底线时连一条线
                            canvas.drawLine(leftMargin + i * columnWidth, topMargin + (maxSteps - item.getStepSum()) * valueScale + ScreenUtil.dp2px(context, 4), leftMargin + i * columnWidth, viewHeight - bottomMargin, selectPaint);//竖线（下）
                        }
                        canvas.drawCircle(leftMargin + i * columnWidth, topMargin + (maxSteps - item.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 1), dotPaint);//点

                        // The bubble center follows the column but is clamped so the bubble stays
                        // between the margins. Example: with a width of 600, margins of 4 and an
                        // 80 px bubble, the center is held between 44 and 556, so column 0 at x =
                        // 4 centers its bubble at 44.
                        float left = leftMargin + i * columnWidth;
                        float buoyY = buoyHeight/2;
                        if (left < leftMargin + buoyWidth/2) {
                            left = leftMargin + buoyWidth/2;
                        } else if (left > viewWidth - rightMargin - buoyWidth/2) {
                            left = viewWidth - rightMargin - buoyWidth/2;
                        }
                        canvas.drawRoundRect(new RectF(left - buoyWidth / 2f, ScreenUtil.dp2px(context, 1), buoyWidth / 2f + left, buoyHeight), ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), selectPaint);//浮标

                        // Size and typeface are set before each string because the number and the
                        // unit share one paint.
                        valuePaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String stepStr = ""+item.getStepSum();
                        float stepFontWidth = valuePaint.measureText(stepStr)/2f;
                        // Fixed dp offsets place the number and the unit as a pair around the
                        // bubble center.
                        canvas.drawText(stepStr, left - stepFontWidth - ScreenUtil.dp2px(context, 15), ScreenUtil.dp2px(context, 23), valuePaint);//数字

                        valuePaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), left + stepFontWidth - ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 22), valuePaint);//单位
                    }
                }
            }
            // Called on every draw with data, including with -1, so the listener tracks both
            // selections and clears.
            if (listener != null) {
                listener.onSelected(selectedIndex);
            }
        } else {
            String noData = context.getResources().getString(R.string.app_empty_step);
            float width = emptyTextPaint.measureText(noData);
            float textHeight = ScreenUtil.dp2px(context, 7);
            float startX = (viewWidth / 2.0f) - width / 2;
            // Centered in the plot area between the margins. It is also shown for an empty list.
            float startY = topMargin + ((viewHeight - topMargin - bottomMargin) / 2.0f) + textHeight;
            canvas.drawText(noData, startX, startY, emptyTextPaint);
            Logger.i(TAG, "no data");
        }
    }

    /**
     * A count equal to maxSteps lands on topMargin, and 0 lands on the baseline. Example: a 190 px
     * plot and maxSteps 20000 give 0.0095 px per step, so 10000 steps sits 95 px below topMargin.
     * The coordinates are truncated to int.
     */
    private Point getPoint(int stepSum, int index) {
        Point point = new Point();
        point.y = (int) (topMargin + (maxSteps - stepSum) * valueScale);//向下为正
        point.x = (int) (leftMargin + index * columnWidth);
        return point;
    }

    private int roundToTenth(float value) {
        return Math.round(10 * value);
    }

    /**
     * Adds the offset with Calendar so months roll over: "2017-08-29" plus 6 gives "09-04". On a
     * parse failure it returns an empty string, and the caller skips that label.
     */
    private String getDateLabel(String startDate, int addDay) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, addDay);
            return sf2.format(calendar.getTime());
        }
        return "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A press picks a column and arms the long press. A move that changes column either drags
        // the selection, once the long press has fired, or abandons the gesture. Every other
        // action ends the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressTask);
            touching = true;
            float x = event.getX();
            float y = event.getY();
            if (x < 0) x = 0;
            else if (x > viewWidth) x = viewWidth;
            // Rounds x / columnWidth without subtracting leftMargin. With 100 px columns, x = 149
            // picks 1 and x = 151 picks 2.
            int index = Math.round(x / columnWidth);
            // A press on the column already selected, past the data, or on a future day leaves the
            // long press unarmed.
            if (stepList != null && stepList.size() != 0 && index != selectedIndex && index < stepList.size()) {
                StepCountBean item = stepList.get(index);
                if (item != null && DateUtil2.parseDateToMillis(item.getDate())
                        <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    selectedIndex = index;
                    postDelayed(longPressTask, 500);
                }
            }
            result = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < 0) x = 0;
            else if (x > viewWidth) x = viewWidth;
            int index = Math.round(x / columnWidth);
            if (index != selectedIndex) {
                if (dragging) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (stepList != null && stepList.size() != 0 && index < stepList.size()) {
                        StepCountBean item = stepList.get(index);
                        if (item != null && DateUtil2.parseDateToMillis(item.getDate())
                                <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                            selectedIndex = index;
                            invalidate();
                        }
                    }
                    result = true;
                } else {
                    // Leaving the column before the long press fires hands events back to the
                    // parent. The still-pending task then finds touching false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    clearSelection();
                    result = super.onTouchEvent(event);
                }
            } else {//没动
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            // Covers up, cancel and every other action. touching must be false before
            // clearSelection can reset selectedIndex.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            clearSelection();
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
