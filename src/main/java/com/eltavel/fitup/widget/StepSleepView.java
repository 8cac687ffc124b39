/*
 * Draws a combined step and sleep gauge: a background bitmap, a pie-shaped reveal of a foreground
 * bitmap for sleep, a gradient ring for step progress, and centred text for both values.
 * Attributes, paints and colours are set once in initFromAttributes, and onMeasure fixes the
 * centre and radius. onDraw rebuilds every shape from the current step, targetStep and sleepHours
 * on each pass. The setters and the two animation methods change those values and call invalidate,
 * so a redraw follows each change.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

public class StepSleepView extends View {
    private final String tag = "StepSleepView";
    private Bitmap bgBitmap, fgBitmap; //背景 图片
    private Paint paint, circleBgPaint, arcPaint, valuePaint, unitPaint;
    private int viewWidth, viewHeight;
    private int circleBgColor, ftBeginColor, ftEndColor, valueColor, unitColor;
    private int centerX; // 中心点x坐标
    private int centerY; // 中心点y坐标
    private int radius; //半径
    private RectF arcBounds ,layerBounds;
    private int[] gradientColors;
    private Context context;
    private int targetStep = 10000;//目标步数
    /**
     * Sleep hours that fill the whole pie; sleepHours is divided by this, so 6 hours gives 6 / 12
     * = 0.5 and a 180° sector.
     */
    private float maxSweep = 12; // 最大睡眠时长
    private int step = 0; //运动步数
    private float sleepHours = 0;//睡眠时长

    public StepSleepView(Context context) {
        super(context);
        this.context = context;
        initFromAttributes(context, null);
    }

    public StepSleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(context, attrs);
    }

    public StepSleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFromAttributes(context, attrs);
    }
    /**
     * Unlike the gradient colours, this colour lives in a paint, so the paint is updated here as
     * well; the null check covers calls made before the paints exist.
     */
    public void setSleepCircleBgColor(int circleBgColor) {
        this.circleBgColor = circleBgColor;
        if (circleBgPaint != null) {
            circleBgPaint.setColor(circleBgColor);
        }
        invalidate();
    }

    /**
     * The gradient is rebuilt from this field on every draw, so no paint needs updating.
     */
    public void setSleepCircleFtBeginColor(int ftBeginColor) {
        this.ftBeginColor = ftBeginColor;
        invalidate();
    }

    public void setSleepCircleFtEndColor(int ftEndColor) {
        this.ftEndColor = ftEndColor;
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        if (valuePaint != null) {
            valuePaint.setColor(valueColor);
        }
        invalidate();
    }

    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
        if (unitPaint != null) {
            unitPaint.setColor(unitColor);
        }
        invalidate();
    }

    /**
     * ObjectAnimator looks this setter up by the property name "step" at run time, so renaming it
     * breaks startStepAnimation.
     */
    @Keep
    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    /**
     * A value of zero or less falls back to 10000, which keeps the step / targetStep division in
     * onDraw away from zero. No invalidate is called, so the new target only shows on the next
     * redraw.
     */
    public void setTargetStep(int targetStep) {
        if (targetStep > 0) {
            this.targetStep = targetStep;
        } else {
            this.targetStep = 10000;
        }
    }

    /**
     * Called by name ("sleep") from startSleepAnimation on every frame. Each value is cut to one
     * decimal before drawing, so the number climbs in 0.1 steps.
     */
    @Keep
    public void setSleep(float hours) {
        this.sleepHours = floorToOneDecimal(hours);
        invalidate();
    }

    /**
     * Counts the step value up from 0 to the given total over one second at a constant rate,
     * redrawing on each frame through setStep.
     */
    public void startStepAnimation(int step) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator va = ObjectAnimator.ofInt(this, "step", 0, step);
        va.setDuration(1000);
        //设置动画平顺播放
        va.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(va);
        animatorSet.start();
    }

    /**
     * Same as startStepAnimation, but it animates sleepHours through setSleep, so the pie and the
     * hour text grow together.
     */
    public void startSleepAnimation(float sleep) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator va = ObjectAnimator.ofFloat(this, "sleep", 0, sleep);
        va.setDuration(1000);
        //设置动画平顺播放
        va.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(va);
        animatorSet.start();
    }

    /**
     * Reads the styled attributes by index: 0 and 1 are the background and foreground drawables,
     * and 2 to 6 are colours with resource defaults. Both drawables must be set and must be bitmap
     * drawables, because the result is cast and dereferenced at once. The TypedArray is recycled
     * before the paints are built.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepSleepView);
        bgBitmap = ((BitmapDrawable) a.getDrawable(0)).getBitmap();
        fgBitmap = ((BitmapDrawable) a.getDrawable(1)).getBitmap();
        circleBgColor = a.getColor(2, getResources().getColor(R.color.nor_cl_home_pager_circle_bg));
        ftBeginColor = a.getColor(3, getResources().getColor(R.color.nor_cl_home_pager_circle_begin));
        ftEndColor = a.getColor(4, getResources().getColor(R.color.nor_cl_home_pager_circle_end));
        valueColor = a.getColor(6, getResources().getColor(R.color.nor_cl_home_pager_value));
        unitColor = a.getColor(5, getResources().getColor(R.color.nor_cl_home_pager_unit));
        a.recycle();
        //位图画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        //圆环背景色画笔
        circleBgPaint = new Paint();
        circleBgPaint.setColor(circleBgColor);
        circleBgPaint.setStyle(Paint.Style.STROKE);
        // This 7dp width is a start value only; onDraw sets it again, multiplied by the draw
        // scale.
        circleBgPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7));
        circleBgPaint.setAntiAlias(true);
        //圆环 画笔
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //数值画笔
        valuePaint = new Paint();
        valuePaint.setColor(valueColor);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
        //注释画笔
        unitPaint = new Paint();
        unitPaint.setColor(unitColor);
        unitPaint.setAntiAlias(true);
        unitPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
    }

    /**
     * Takes the spec sizes as they are, whatever the mode, and derives the centre and a radius of
     * half the shorter side. For example, 600 x 400 gives a centre of (300, 200) and a radius of
     * 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        radius = Math.min(viewWidth, viewHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scale is the view width over a 226.7dp reference width. Bitmaps, ring inset, stroke
        // widths and text offsets are all multiplied by it, so the layout keeps its proportions at
        // any size.
        float scale = viewWidth / ScreenUtil.dp2px(context, 226.7F);
        Bitmap head = BitmapUtil.scaleBitmap(bgBitmap, scale);
        canvas.drawBitmap(head, centerX - head.getWidth() / 2, centerY - head.getHeight() / 2, paint);

        // The square for the sleep pie uses the scaled bitmap's width for all four sides, so the
        // pie is a circle centred on the view.
        layerBounds=new RectF();
        layerBounds.left=centerX-head.getWidth()/2;
        layerBounds.right=centerX+head.getWidth()/2;
        layerBounds.top=centerY-head.getWidth()/2;
        layerBounds.bottom=centerY+head.getWidth()/2;

        // The offscreen layer keeps the SRC_IN blend below from mixing with the background bitmap
        // already drawn. Only the pie and the mask are composited here.
        int layerId = canvas.saveLayer(layerBounds.left, layerBounds.top,
                layerBounds.right, layerBounds.bottom, null, Canvas.ALL_SAVE_FLAG);
        paint.setFilterBitmap(false);
        float  sleepSweep=sleepHours / maxSweep;
        // Draws an opaque sector starting at 12 o'clock (−90°) and turning clockwise. The next
        // bitmap, drawn with SRC_IN, keeps its pixels only inside this sector. Zero hours draws
        // nothing, so no foreground shows.
        canvas.drawArc(layerBounds, -90, 360f * sleepSweep, true, paint);
        //设置混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap mask = BitmapUtil.scaleBitmap(fgBitmap, scale);
        canvas.drawBitmap(mask, centerX - mask.getWidth() / 2, centerY - mask.getHeight() / 2, paint);
        // 清空混合
        paint.setXfermode(null);
        // 恢复画布状态
        canvas.restoreToCount(layerId);

        //画弧形
        arcBounds = new RectF();
        // The ring sits 18.7dp (scaled) inside the radius, which leaves room for its stroke within
        // the view.
        arcBounds.left = centerX - (radius - ScreenUtil.dp2px(context, 18.7F) * scale);
        arcBounds.right = centerX + (radius - ScreenUtil.dp2px(context, 18.7F) * scale);
        arcBounds.top = centerY - (radius - ScreenUtil.dp2px(context, 18.7F) * scale);
        arcBounds.bottom = centerY + (radius - ScreenUtil.dp2px(context, 18.7F) * scale);

        // The colours run begin, end, end, begin, so the gradient meets itself with no seam at the
        // start point. SweepGradient starts at 3 o'clock; the −90° rotation moves that start to 12
        // o'clock to match the arc.
        gradientColors = new int[]{ftBeginColor, ftEndColor, ftEndColor, ftBeginColor};
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        arcPaint.setStrokeWidth(ScreenUtil.dp2px(context, 12) * scale);
        arcPaint.setShader(gradient);
        // Progress is a fraction of the target, for example 2500 / 10000 = 0.25, which draws a 90°
        // arc. The background circle is drawn in every branch. The arc is skipped at 0 and capped
        // at a full 360° once the target is met.
        float progress = step / (float) targetStep;
        if (progress == 0) { //无进度时只画背景色
            circleBgPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7) * scale);
            canvas.drawCircle(centerX, centerY, radius - ScreenUtil.dp2px(context, 18.7F) * scale, circleBgPaint);
        } else if (progress >= 1) { //当前进度大于等于1时，充满圆环  即目标达成
            circleBgPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7) * scale);
            canvas.drawCircle(centerX, centerY, radius - ScreenUtil.dp2px(context, 18.7F) * scale, circleBgPaint);
            //画进度
            canvas.drawArc(arcBounds, -90, 360, false, arcPaint);
        } else { //其余都画出背景色，并绘制进度
            circleBgPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7) * scale);
            canvas.drawCircle(centerX, centerY, radius - ScreenUtil.dp2px(context, 18.7F) * scale, circleBgPaint);
            //画进度
            canvas.drawArc(this.arcBounds, -90, progress * 360, false, arcPaint);
        }

        //绘制计步数据
        //应用缩放因子
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.size_home_ss_value, typedValue, true);
        // The dimension resource holds a plain float, which is read as a number of sp and
        // converted to pixels. The value text is scaled by the draw scale; the unit text, set just
        // below, is not.
        float fontSize = typedValue.getFloat();
        float sp2px = ScreenUtil.sp2px(context, fontSize);
        valuePaint.setTextSize(sp2px * scale);

        TypedValue typedValue2 = new TypedValue();
        getResources().getValue(R.dimen.size_home_ss_unit, typedValue2, true);
        float fontSize2= typedValue2.getFloat();
        float sp2px2 = ScreenUtil.sp2px(context, fontSize2);
        unitPaint.setTextSize(sp2px2);
        String stepValue = "" + step;
        // The step count is centred horizontally and drawn 12dp (scaled) above the centre, with
        // its unit 5dp below it.
        canvas.drawText(stepValue, centerX - valuePaint.measureText(stepValue) / 2, centerY - ScreenUtil.dp2px(context, 12) * scale, valuePaint);
        String stepUnit = context.getString(R.string.app_max_step_unit);
        canvas.drawText(stepUnit, centerX - unitPaint.measureText(stepUnit) / 2, centerY + ScreenUtil.dp2px(context, 5) * scale, unitPaint);

        //睡眠
        String sleepValue = "" + sleepHours;
        canvas.drawText(sleepValue, centerX - valuePaint.measureText(sleepValue) / 2, centerY + ScreenUtil.dp2px(context, 55) * scale, valuePaint);
        String accuracyUnit = context.getString(R.string.app_hour_unit_short);
        canvas.drawText(accuracyUnit, centerX - unitPaint.measureText(accuracyUnit) / 2, centerY + ScreenUtil.dp2px(context, 72) * scale, unitPaint);

    }

    /**
     * 获取一位小数：直接截断
     */
    private float floorToOneDecimal(float num) {
        // Truncates toward negative infinity at one decimal. For example, 7.56 becomes 75.6,
        // floors to 75, and gives 7.5; −0.05 gives −0.1.
        return (float) Math.floor(num * 10) / 10.0F;
    }
}
