/*
 * Draws one day of step counts as 48 vertical bars, one per half hour, over gray full-height
 * tracks with hour labels underneath. setData stores the samples and the full-scale value without
 * redrawing. startAnimation then drives yPos from 0 to maxStep through the reflective "ypos"
 * property, and each setYpos call redraws. onDraw clips every sample to the current yPos, so all
 * bars grow together as the animation runs. onMeasure must run first, because it fixes the spacing
 * that every drawing position uses.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**

 * 用于显示步数

 */

public class StepView extends View {
    private final String TAG = "StepView";
    private List<SportStepBean> stepList;
    /**
     * Full-scale value: a bar with this many steps reaches the top of its track. It is also the
     * end value of the animation.
     */
    private int maxStep = 2000;
    private float barSpacing;
    private float strokeWidth;
    private float sidePadding;
    private int normalColor;
    private int beginColor;
    private int endColor;
    private int textColor;
    private int emptyColor;
    private Context context;
    /**
     * Taken from the measure specs. The bars' baseline sits at measuredHeight - sidePadding,
     * leaving sidePadding below it for the labels.
     */
    private float measuredHeight;
    private float measuredWidth;
    private Paint normalPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint emptyTextPaint;

    public StepView(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Updates the stored color and the paint that uses it. The null check covers calls made before
     * initAttributes has built the paints.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (normalPaint != null) {
            normalPaint.setColor(normalColor);
        }
        invalidate();
    }

    /**
     * The begin and end colors are read when onDraw builds each bar's gradient, so no paint needs
     * updating here.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textPaint != null) {
            textPaint.setColor(textColor);
        }
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        if (emptyTextPaint != null) {
            emptyTextPaint.setColor(emptyColor);
        }
        invalidate();
    }

    /**
     * Does not invalidate, so nothing changes on screen until the next redraw, normally one driven
     * by startAnimation. Each entry's slot comes from its timestamp, not its list position.
     */
    public void setData(List<SportStepBean> stepList, int maxStep) {
        this.stepList = stepList;
        this.maxStep = maxStep;
    }

    /**
     * Reads the five colors by raw styleable index, falling back to color resources, and builds
     * the four paints. Every constructor calls it, so the paints exist before any drawing.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StepView);
        normalColor = attributes.getColor(
                3, getResources().getColor(R.color.nor_cl_step_normal));
        beginColor = attributes.getColor(
                0, getResources().getColor(R.color.nor_cl_step_begin));
        endColor = attributes.getColor(
                2, getResources().getColor(R.color.nor_cl_step_end));
        textColor = attributes.getColor(
                4, getResources().getColor(R.color.nor_cl_step_text));
        emptyColor = attributes.getColor(
                1, getResources().getColor(R.color.nor_cl_step_empty));
        attributes.recycle();

        sidePadding = ScreenUtil.dp2px(context, 20);
        strokeWidth = ScreenUtil.dp2px(context, 4);
        normalPaint = new Paint();
        normalPaint.setStrokeWidth(strokeWidth);
        normalPaint.setColor(normalColor);
        normalPaint.setAntiAlias(true);
        // Round caps extend each line by half the stroke, which is why the tracks start at
        // strokeWidth / 2 from the top.
        normalPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(emptyColor);
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);

        // Forty-eight bars and 47 gaps fill the width exactly. Example: with a width of 1000 px
        // and a stroke of 10 px, the gap is (1000 - 480) / 47 ≈ 11.06, and bar 47 then ends at
        // about 1000.
        barSpacing = (measuredWidth - 48 * strokeWidth) / 47f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画实线
        for (int i = 0; i < 48; i++) {
            canvas.drawLine((i + 0.5f) * strokeWidth + i * barSpacing, strokeWidth / 2,
                    (i + 0.5f) * strokeWidth + i * barSpacing, measuredHeight - sidePadding, normalPaint);
            // The first and last slots get a dot instead of a label. Slots 8, 16, 24, 32 and 40
            // get hour labels, because slot i starts at hour i / 2.
            if (i == 0 || i == 47) {
                canvas.drawCircle((i + 0.5f) * strokeWidth + i * barSpacing, measuredHeight - sidePadding / 2 + ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 1.5f), textPaint);
            } else if (i % 8 == 0) {
                String timeStr = "";
                // Among the labelled slots, only slots 8 and 16 fall below 20, giving "04:00" and
                // "08:00".
                if (i < 20) {
                    timeStr += "0" + i / 2;
                } else {
                    timeStr += (i / 2);
                }
                timeStr = timeStr + ":00";
                canvas.drawText(timeStr, (i + 0.5f) * strokeWidth + i * barSpacing - textPaint.measureText(timeStr) / 2f,
                        measuredHeight - sidePadding / 2 + ScreenUtil.dp2px(context, 8), textPaint);
            }
        }

        //画进度条
        if (stepList != null) {
            int size = stepList.size();
            if (size > 48) size = 48;
            for (int i = 0; i < size; i++) {
                SportStepBean stepBean = stepList.get(i);
                Date date = new Date();
                date.setTime(stepBean.getTime());
                // 计算对应位置
                int position = date.getHours() * 2 + (date.getMinutes() >= 30 ? 1 : 0);
                // 计算比例
                int stepCount = stepBean.getStep();
                // Clipping to yPos makes all bars grow together. Before startAnimation runs, yPos
                // is 0 and every bar has zero length.
                stepCount = stepCount > yPos ? yPos : stepCount;
                // Scales the clipped count to the track height. Example: a 200 px track, maxStep
                // 2000 and a count of 500 give a 50 px bar, drawn upward from the baseline.
                float length = stepCount * (measuredHeight - sidePadding - strokeWidth / 2f) / maxStep;
                // The gradient spans the whole track rather than just the bar, so a short bar
                // shows only colors near the end color.
                progressPaint.setShader(new LinearGradient((position + 0.5f) * strokeWidth + position * barSpacing, strokeWidth * 0.5f,
                        (position + 0.5f) * strokeWidth + position * barSpacing, measuredHeight - sidePadding, beginColor, endColor, Shader.TileMode.CLAMP));
                // 根据比例和位置画竖线
                canvas.drawLine((position + 0.5f) * strokeWidth + position * barSpacing, measuredHeight - sidePadding - length,
                        (position + 0.5f) * strokeWidth + position * barSpacing, measuredHeight - sidePadding, progressPaint);
            }
        } else {
            // Drawn only when the list is null. An empty list leaves the bare tracks with no
            // message.
            String noData = context.getResources().getString(R.string.app_empty_step);
            float width = emptyTextPaint.measureText(noData);
            float textHeight = ScreenUtil.dp2px(context, 7);
            float startX = (measuredWidth / 2.0f) - width / 2;
            float startY = ((measuredHeight - sidePadding) / 2f) + textHeight;
            canvas.drawText(noData, startX, startY, emptyTextPaint);
            Logger.i(TAG, "no data");
        }
    }

    // 简单的属性动画的实现
    private int yPos = 0;

    public int getYpos() {
        return yPos;
    }

    @Keep
    public void setYpos(int ypos) {
        this.yPos = ypos;
        invalidate();
    }

    /**
     * Reads maxStep at the moment of the call, so call it after setData.
     */
    public void startAnimation() {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "ypos", 0, maxStep);
        animator.setDuration(1000L);
        animator.setInterpolator(new LinearInterpolator());
        mAnimatorSet.playTogether(animator);
        mAnimatorSet.start();
    }
}
