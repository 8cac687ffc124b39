/*
 * Draws one day of step counts as 48 half-hour bars and lets the user drag across them to select a
 * slot. setData supplies the records and the top of the scale, and pxPerStep turns a step count
 * into bar height once the view height is known. onDraw draws the grid, time labels and bars,
 * which are capped by the animated yPos. It then reports the selected slot (or none) to the
 * listener on every draw. onTouchEvent maps the finger's x to a slot index and clears it again
 * when the gesture ends.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * 首页步数柱状图自定义控件
 */
public class StepTouchView extends View {
    private final String tag = "StepView";
    /**
     * pxPerStep is pixels of bar height per step. stepSpacing is the gap between neighbouring
     * bars.
     */
    private float viewWidth, viewHeight, stepWidth = 0, stepSpacing = 0, pxPerStep = 0, topPadding, bottomPadding;
    private Paint normalPaint, gradientPaint, checkedPaint, labelPaint, cursorPaint, emptyPaint, countPaint;
    private Context context;
    private List<SportStepBean> sportSteps;
    /**
     * Top of the vertical scale: a bar reaching this value touches topPadding. It is also the end
     * value of startAnimation.
     */
    private int maxStep = 2000;
    /**
     * Animated ceiling. Each bar is drawn at no more than this many steps, so the bars grow from 0
     * up to maxStep.
     */
    private int yPos = 0;
    /**
     * A slot index from 0 to 47 (a half-hour of the day), not an index into sportSteps.
     */
    private int selectedIndex = -1; // 当前选中的索引 -1表示都不选中
    private Bitmap greyPointBitmap;//灰点图标
    private float cursorWidth;//游标宽

    public StepTouchView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public StepTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public StepTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * The second argument becomes maxStep, whatever its name. pxPerStep is recomputed here only
     * when a height is already known; otherwise onMeasure computes it. No invalidate is called.
     * For example, a height of 200px with padding of 98px gives (200 − 98) / 2000 = 0.051 px per
     * step.
     */
    public void setData(List<SportStepBean> sportStep, int maxHeartRate) {
        this.sportSteps = sportStep;
        this.maxStep = maxHeartRate;
        this.selectedIndex = -1;
        //从新计算
        if (viewHeight != 0) {
            pxPerStep = (viewHeight - topPadding - bottomPadding) / maxStep;
        }
    }
    public void clearListener(){
        listener=null;
    }

    // 回调接口，用于监听选择变化
    public interface OnStepSelectedListener {
        void onStepSelected(int selectedIndex,long dateLong, int currentStep,float cursorX);
    }

    private OnStepSelectedListener listener;

    public void setListener(OnStepSelectedListener listener) {
        this.listener = listener;
    }

    // 清除选择
    private void clearSelection() {
        if (selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
    }

    @Keep
    public void setYpos(int ypos) {
        this.yPos = ypos;
        invalidate();
    }

    /**
     * Runs yPos from 0 to maxStep in one second through setYpos (looked up by the name "ypos").
     * Bars taller than the current yPos are cut, so they appear to rise.
     */
    public void startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator va = ObjectAnimator.ofInt(this, "ypos", 0, maxStep);
        va.setDuration(1000);
        //设置动画平顺播放
        va.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(va);
        animatorSet.start();
    }

    private void initPaints() {
        topPadding = ScreenUtil.dp2px(context, 19);
        bottomPadding = ScreenUtil.dp2px(context, 30);
        stepWidth = ScreenUtil.dp2px(context, 4);
        normalPaint = new Paint();
        normalPaint.setStrokeWidth(stepWidth);
        normalPaint.setColor(getResources().getColor(R.color.colorStepNormal));
        normalPaint.setAntiAlias(true);
        normalPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint = new Paint();
        gradientPaint.setStrokeWidth(stepWidth);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        checkedPaint = new Paint();
        checkedPaint.setStrokeWidth(stepWidth);
        checkedPaint.setAntiAlias(true);
        checkedPaint.setStrokeCap(Paint.Cap.ROUND);
        checkedPaint.setColor(getResources().getColor(R.color.colorStepCheckedBegin));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.colorWhite));
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.parseColor("#37ca7c"));
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        //游标宽度
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.step_day_buoys_width, typedValue, true);
        float f = typedValue.getFloat();
        cursorWidth = ScreenUtil.dp2px(context, f);

        //初始化空状态画笔
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(getResources().getColor(R.color.colorEmptyText));
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        //最大值
        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        countPaint.setColor(Color.parseColor("#4cffffff"));
        countPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        countPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        //图标
        greyPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_stepsbar_greypoint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        //计算间隙
        stepSpacing = (viewWidth - stepWidth * 48) / 47;
        // pxPerStep is only filled when it is still zero, so later measures with a new height keep
        // the old value unless setData runs.
        if (pxPerStep == 0) { //计算每一步对应的像素高度   总的高度去除上下边距 除以最大步数
            pxPerStep = (viewHeight - topPadding - bottomPadding) / maxStep;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The maximum-scale label and its grey dot appear only while no slot is selected.
        if (selectedIndex == -1) {
            String stepMuxStr = "" + maxStep;
            float countWidth = countPaint.measureText(stepMuxStr);
            canvas.drawText(stepMuxStr, viewWidth - countWidth, ScreenUtil.dp2px(context, 10), countPaint);
            canvas.drawBitmap(greyPointBitmap, viewWidth - countWidth - greyPointBitmap.getWidth() - ScreenUtil.dp2px(context, 2), ScreenUtil.dp2px(context, 3), countPaint);
        }
        for (int i = 0; i < 48; i++) {//灰色线
            //直线
            canvas.drawLine((i + 0.5f) * stepWidth + i * stepSpacing, topPadding + stepWidth / 2, (i + 0.5f) * stepWidth + i * stepSpacing, viewHeight - bottomPadding - stepWidth / 2, normalPaint);
            //轴文字
            if (i == 0 || i == 47) {
                canvas.drawCircle((i + 0.5f) * stepWidth + i * stepSpacing, viewHeight - bottomPadding + ScreenUtil.dp2px(context, 20), ScreenUtil.dp2px(context, 1.5F), labelPaint);
            } else {
                // Labels appear on slots 8, 16, 24, 32 and 40 (two slots per hour). Below 20 a
                // zero is prefixed, giving "04:00" and "08:00"; above it they read "12:00",
                // "16:00" and "20:00". Slots 0 and 47 get a dot instead.
                if (i % 8 == 0) {
                    String labelText;
                    if (i < 20) {
                        labelText = "0" + i / 2 + ":00";
                    } else {
                        labelText = "" + i / 2 + ":00";
                    }

                    canvas.drawText(labelText, (i + 0.5f) * stepWidth + i * stepSpacing - labelPaint.measureText(labelText) / 2, viewHeight - bottomPadding + ScreenUtil.dp2px(context, 24), labelPaint);
                }
            }
        }
        // With no data the grey grid still shows, plus a centred empty-state message. Nothing is
        // selected or reported in this case.
        if (sportSteps == null || sportSteps.size() == 0) {
            String emptyText = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(emptyText, viewWidth / 2 - emptyPaint.measureText(emptyText) / 2, topPadding + (viewHeight - topPadding - bottomPadding) / 2 + ScreenUtil.dp2px(context, 7), emptyPaint);
            Logger.info(tag, "no data");
            return;
        }
        int total = sportSteps.size();
        // Only the first 48 records are read.
        if (sportSteps.size() > 48) {
            total = 48;
        }
        int currentStep;
        float startY, stopY;
        int selectedStepX = -1;
        for (int i = 0; i < total; i++) {//1天 24*60=1440（最大）/30 = 48个柱子
            SportStepBean step = sportSteps.get(i);
            long stamp = step.getTime();
            Date date = new Date();
            date.setTime(stamp);
            // The column comes from the record's time, not its list position: hour × 2, plus one
            // from minute 30. For example, 14:45 goes to slot 29. Date reads the fields in the
            // device's default time zone.
            int xPos = date.getHours() * 2;
            if (date.getMinutes() >= 30) {
                xPos++;
            }
            currentStep = step.getStep();
            if (currentStep > yPos) {
                currentStep = yPos;
            }
            if (currentStep > 0) { //有值才绘制
                int value = currentStep;
                // Converts the capped count to a y position for the bar top. That top is then held
                // inside the chart. A tiny count whose top would fall below the baseline is drawn
                // as a bar 1dp tall.
                startY = topPadding + (maxStep - value) * pxPerStep + stepWidth / 2;
                stopY = viewHeight - bottomPadding - stepWidth / 2;
                if (startY < topPadding + stepWidth / 2) {
                    startY = topPadding + stepWidth / 2;
                }
                if (startY > stopY) { //最低示
                    startY = stopY - ScreenUtil.dp2px(context, 1);
                }

                if (xPos == this.selectedIndex) {
                    // Stores the list position of the record in the selected slot, so the block
                    // below can read that record.
                    selectedStepX = i;
                    canvas.drawLine((xPos + 0.5f) * stepWidth + xPos * stepSpacing, startY, (xPos + 0.5f) * stepWidth + xPos * stepSpacing, stopY, checkedPaint);
                } else {
                    // Unselected bars get a vertical gradient over the full chart height, so a
                    // short bar shows only the lower part of the colour range.
                    gradientPaint.setShader(new LinearGradient((xPos + 0.5f) * stepWidth + xPos * stepSpacing, topPadding, (xPos + 0.5f) * stepWidth + xPos * stepSpacing, stopY, getResources().getColor(R.color.colorStepCheckedBegin), getResources().getColor(R.color.colorStepCheckedEnd), Shader.TileMode.CLAMP));
                    canvas.drawLine((xPos + 0.5f) * stepWidth + xPos * stepSpacing, startY, (xPos + 0.5f) * stepWidth + xPos * stepSpacing, stopY, gradientPaint);
                }
            }
        }
        if (selectedIndex != -1) {
            // This branch runs when the selected slot has a drawn bar. The cursor line runs from
            // the top of the view down to just above the bar. Its height uses the record's real
            // step count, not the animated cap.
            if (selectedStepX > -1 && selectedStepX < sportSteps.size()) {
                SportStepBean step = sportSteps.get(selectedStepX);
                startY = topPadding + (maxStep - step.getStep()) * pxPerStep + stepWidth / 2;
                stopY = viewHeight - bottomPadding - stepWidth / 2;
                if (startY < topPadding + stepWidth / 2) {
                    startY = topPadding + stepWidth / 2;
                }
                if (startY > stopY) { //最低示
                    startY = stopY - ScreenUtil.dp2px(context, 1);
                }

                canvas.drawLine((selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing, 0, (selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing, startY - stepWidth / 2 - ScreenUtil.dp2px(context, 1), cursorPaint);
                // The cursor box is centred on the slot, then clamped into [0, viewWidth −
                // cursorWidth]. For example, slot 0 centred at 4px minus half the cursor width is
                // negative, so it becomes 0.
                float cursorX = (selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing - cursorWidth / 2;
                if (cursorX < 0) {
                    cursorX = 0;
                } else if (cursorX > viewWidth - cursorWidth) {
                    cursorX = viewWidth - cursorWidth;
                }
                if (listener != null) {
                    listener.onStepSelected(selectedIndex, step.getTime(), step.getStep(), cursorX);
                }
            } else {
                // This branch runs when the slot has no bar. The line reaches the baseline, and
                // the listener gets a step count of 0.
                canvas.drawLine((selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing, 0, (selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing, viewHeight - bottomPadding, cursorPaint);
                float cursorX = (selectedIndex + 0.5f) * stepWidth + selectedIndex * stepSpacing - cursorWidth / 2;
                if (cursorX < 0) {
                    cursorX = 0;
                } else if (cursorX > viewWidth - cursorWidth) {
                    cursorX = viewWidth - cursorWidth;
                }
                if (listener != null) {
                    long dateLong = DateUtil2.getDayOfWeek(DateUtil2.getCurrentDate());
                    // The time is a base value from DateUtil2 plus one half-hour per slot. For
                    // example, slot 3 adds 3 × 1,800,000 = 5,400,000 ms.
                    long endStamp = dateLong + selectedIndex * 30 * 60 * 1000;
                    listener.onStepSelected(selectedIndex, endStamp, 0, cursorX);
                }
            }
        } else {
            if (listener != null) {
                // With no selection the listener receives −1 and zeros. Because this runs inside
                // onDraw, the listener is called on every redraw, including each animation frame.
                listener.onStepSelected(selectedIndex, 0, 0, 0);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks the parent not to intercept, so horizontal drags stay with the chart instead of
        // scrolling the container.
        getParent().requestDisallowInterceptTouchEvent(true);
        float xPos = event.getX();
        // A finger past the left edge selects slot 0, and one past the right edge selects slot 47.
        // Redraws happen only when the index changes.
        if (xPos < 0) {
            if (selectedIndex != 0) {
                selectedIndex = 0;
                invalidate();
            }
        } else if (xPos > viewWidth) {
            if (selectedIndex != 47) {
                selectedIndex = 47;
                invalidate();
            }
        } else {
            // The index is x divided by one bar plus one gap, truncated. For example, a pitch of
            // 21.1px and x = 500 give slot 23.
            int xPosI = (int) (xPos / (stepWidth + stepSpacing));
            if (selectedIndex != xPosI) {
                Logger.info(tag, "x=" + xPos + "index=" + xPosI + "curIndex=" + selectedIndex);
                selectedIndex = xPosI;
                invalidate();
            } else {
                Logger.info(tag, "x=" + xPos + "curIndex=" + selectedIndex);
            }
        }

        // Lifting or cancelling the gesture clears the selection. The redraw that follows reports
        // −1 to the listener.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearSelection(); // 触摸结束，清除选择
        }
        // Returning true claims the whole gesture, so this view receives its move and up events.
        return true;
    }

    /**
     * Does the same as clearListener.
     */
    public void release() {
        listener = null;
    }
}
