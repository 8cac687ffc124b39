/*
 * Draws a full-day heart-rate chart: samples are placed on 144 ten-minute slots across the width
 * and on a bpm scale between minRate and maxRate, with hour labels along the bottom strip. setData
 * stores the samples and axis range, and onMeasure derives the pixel steps xStep and yScale;
 * calcPoint and onDraw both use these steps. Each onDraw paints a vertical gradient, chosen from
 * maxRate and minRate, straight onto the view canvas. It then builds an offscreen bitmap filled
 * with bgColor, adds a translucent area under each run of samples, and erases the smoothed curve
 * from that bitmap so the gradient shows through the line. When no list has been set, the bitmap
 * is drawn plain with a centred empty-state message.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class HeartRateView extends View {
    private final String tag = "HeartRateView";
    private Context context;
    private float viewWidth;
    private float viewHeight;

    private RectF rect;
    private float leftPadding;
    private int bgColor;

    /**
     * Horizontal pixels per ten-minute slot, set in onMeasure; slot s sits at leftPadding + s *
     * xStep.
     */
    private float xStep;
    /**
     * Vertical pixels per bpm over the plot height between topMargin and viewHeight -
     * bottomMargin. It stays zero until the first measure, or until a setData call made once the
     * height is known; onMeasure fills it in only while it is still zero.
     */
    private float yScale;

    /**
     * Read in list order by onDraw, and only the first 144 entries are drawn. Each entry's time
     * decides its slot, so a later entry with an earlier time gives a negative slot gap and does
     * not start a new run.
     */
    private List<HeartRateBean> rateList;

    private int offset = 0;
    /**
     * Top and bottom of the bpm axis. The defaults 160 and 40 apply until setData is called, and
     * the pair also selects the gradient colours in onDraw.
     */
    private float maxRate = 160;
    private float minRate = 40;
    private Paint textPaint;
    private float topMargin;
    private float bottomMargin;
    private int textColor;
    private Paint gradientPaint;
    private Paint strokePaint;
    private Path curvePath;
    private Path fillPath;
    /**
     * Share of the neighbouring-point span used to place each Bezier control point. At 0 the
     * controls fall on the segment ends, giving straight segments; larger values round the curve
     * more.
     */
    private float smoothFactor = 0.2f;
    /**
     * Offscreen layer rebuilt on every onDraw. The curve is erased from it with DST_OUT, so the
     * erase affects only this layer and not the gradient drawn on the view canvas.
     */
    private Canvas bitmapCanvas;
    private Bitmap bitmap;
    private Paint fillPaint;
    private Paint averageDashPaint;
    private Paint emptyTextPaint;
    private int emptyColor;


    /**
     * View created in code: with null attributes, initView falls back to the resource colours.
     */
    public HeartRateView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    /**
     * View inflated from a layout; the bgColor, textColor2 and normalColor attributes override the
     * default colours.
     */
    public HeartRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public HeartRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Only the field is stored, because onDraw reads bgColor each time it paints the bitmap
     * background.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * textPaint keeps its own colour, so it is updated here as well as the field; the hour labels
     * and both edge dots follow it.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Updates the paint for the empty-state message, which is drawn only while the list is null.
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyTextPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * @param rateList 心率数据
     * @param offset   偏移量
     * @param maxRate  纵轴最大心率
     * @param minRate  纵轴最小心率
     */
    public void setData(List<HeartRateBean> rateList, int offset, int maxRate, int minRate) {
        // The list is kept by reference, so later changes to it show up on the next draw.
        this.rateList = rateList;
        this.offset = offset;
        this.maxRate = maxRate;
        this.minRate = minRate;
        // Before the first measure viewHeight is 0, so yScale is left for onMeasure; after that
        // the new range applies at once. Example: a 600 px height with a 15 px top and 60 px
        // bottom margin over 160..40 gives 525 / 120 = 4.375 px per bpm. Equal maxRate and minRate
        // divide by zero, which gives an infinite scale.
        if (viewHeight != 0) {
            yScale = (viewHeight - topMargin - bottomMargin) / (maxRate - minRate);
        }
        invalidate();
    }


    private void initView(Context context, AttributeSet attrs) {
        // Reads three colours from the HeartRateView styleable, falling back to resource colours.
        // The TypedArray is recycled right after, so it is not read past that point.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartRateView);
        bgColor = a.getColor(R.styleable.HeartRateView_bgColor, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = a.getColor(R.styleable.HeartRateView_textColor2, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = a.getColor(R.styleable.HeartRateView_normalColor, getResources().getColor(R.color.nor_cl_hr_empty));
        a.recycle();

        // leftPadding insets both ends of the time axis, topMargin keeps the highest rate off the
        // top edge, and bottomMargin reserves the strip where onDraw writes the hour labels.
        leftPadding = ScreenUtil.dp2px(context, 1.5f);
        topMargin = ScreenUtil.dp2px(context, 5);
        bottomMargin = ScreenUtil.dp2px(context, 20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
        rect.left = 0;
        rect.right = viewWidth;
        rect.top = topMargin;
        rect.bottom = viewHeight - bottomMargin;

        // This setup does not survive into drawing, because onDraw resets strokePaint and
        // configures it again before each use.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setPathEffect(new CornerPathEffect(20));
        strokePaint.setColor(getResources().getColor(R.color.colorBlack));
        strokePaint.setAlpha(0x00);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));

        averageDashPaint = new Paint();
        averageDashPaint.setAntiAlias(true);
        averageDashPaint.setColor(getResources().getColor(R.color.colorAverageRate));
        averageDashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averageDashPaint.setStyle(Paint.Style.FILL);
        averageDashPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(emptyColor);
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // Its shader is set in onDraw, once the height is known.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so the view fills the space it is offered.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // 144 ten-minute slots (0..143) span 143 steps between the two paddings. For example, at
        // width 1080 and padding 4.5, xStep = 1071 / 143 ≈ 7.49. It is recomputed on every
        // measure pass, so it follows size changes.
        xStep = (viewWidth - (leftPadding * 2)) / 143f;

        // Only the first measure sets yScale; later size changes reach it only through setData.
        if (yScale == 0) {
            yScale = (viewHeight - topMargin - bottomMargin) / ((float) maxRate - (float) minRate);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Axis marks on the view canvas, where hour i sits at slot i * 6. Hours 0 and 23 get a
        // small dot, inset by its radius from each edge. Hours 4, 8, 12, 16 and 20 get a centred
        // label such as 04:00 or 16:00, and the other hours are skipped.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftPadding + ScreenUtil.dp2px(context, 1.5f), viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(viewWidth - leftPadding - ScreenUtil.dp2px(context, 1.5f), viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 1.5f), textPaint);
            } else {
                if (i % 4 == 0) {
                    String strHour;
                    if (i < 10) {
                        strHour = "0" + i + ":00";
                    } else {
                        strHour = i + ":00";
                    }
                    // Centred by subtracting half the measured text width, with the baseline
                    // inside the bottom margin. At xStep 7.49, hour 8 is slot 48, so the label
                    // centres near 4.5 + 359.5 = 364 px.
                    canvas.drawText(strHour, leftPadding + xStep * i * 6 - textPaint.measureText(strHour) / 2, viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context, 8), textPaint);
                }
            }
        }

        // A fresh ARGB_8888 layer of the full view size is made on each draw. createBitmap rejects
        // a zero width or height, so the view must already be measured to a non-zero size.
        bitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

        // A vertical line at mid-width with stroke width viewWidth covers the whole width from y 0
        // down to viewHeight - bottomMargin + topMargin. Each gradient branch below fills that
        // block.
        gradientPaint.setStrokeWidth(viewWidth);
        // distance is the bpm range; each stop position is the share of the gradient height taken
        // by the part of the range above it.
        float distance = maxRate - minRate;
        Logger.log(tag, "max=" + maxRate + "min=" + minRate);
        // Boundaries sit every 20 bpm at 95, 115, 135, 155 and 175. The top colour is the band
        // holding maxRate, and one lower colour is added for each boundary that minRate lies
        // below, down to colorNormal under 95. The gradient therefore runs from maxRate's band to
        // minRate's band.
        if (maxRate > 175) {
            if (minRate < 95) {
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // offset2 is the share of the range above 175 bpm, and part is the share of one 20
                // bpm band. With max 180 and min 60 the raw ratios are 5 / 120 ≈ 0.042 and 20 /
                // 120 ≈ 0.167 before DecimalUtil trims them, so the next stops step down one band
                // at a time from offset2.
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 175) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 3 * part + offset2, 4 * part + offset2, 1 - offset2 - 4 * part};
                // The gradient runs down the mid-width line from y 0, and CLAMP extends the first
                // and last colours past the outer stops.
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
            } else if (minRate < 115) {
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 175) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 3 * part + offset2, 1 - offset2 - 3 * part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "1");
            } else if (minRate < 135) {
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 175) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 1 - offset2 - 2 * part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "2");
            } else if (minRate < 155) {
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 175) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 1 - offset2 - part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "3");
            } else if (minRate < 175) {
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 175) / distance);
                float[] positions2 = {offset2, 1 - offset2};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "4");
            } else {
                // With minRate also at or above 175 the whole range lies in one band, so both
                // stops carry the same colour and the block is solid.
                int[] colors2 = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorLimit)};
                float[] positions2 = {0.5f, 1};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "5");
            }
        } else if (maxRate > 155) {
            if (minRate < 95) {
                int[] colors2 = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 3 * part + offset2, 1 - offset2 - 3 * part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
            } else if (minRate < 115) {
                int[] colors2 = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 1 - offset2 - 2 * part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "6");
            } else if (minRate < 135) {
                int[] colors2 = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 1 - offset2 - part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "7");
            } else if (minRate < 155) {
                int[] colors2 = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / distance);
                float[] positions2 = {offset2, 1 - offset2};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "8");
            } else {
                int[] colors2 = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAnaerobic)};
                float[] positions2 = {0.5f, 1};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "9");
            }
        } else if (maxRate > 135) {
            if (minRate < 95) {
                int[] colors2 = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 2 * part + offset2, 1 - offset2 - 2 * part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
            } else if (minRate < 115) {
                int[] colors2 = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 1 - offset2 - part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "10");
            } else if (minRate < 135) {
                int[] colors2 = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / distance);
                float[] positions2 = {offset2, 1 - offset2};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "11");
            } else {
                int[] colors2 = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorAerobic)};
                float[] positions2 = {0.5f, 1};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "12");
            }
        } else if (maxRate > 115) {
            if (minRate < 95) {
                int[] colors2 = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 115) / distance);
                float part = DecimalUtil.floorToTwoDecimals(20 / distance);
                float[] positions2 = {offset2, offset2 + part, 1 - offset2 - part};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "13");
            } else if (minRate < 115) {
                int[] colors2 = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float offset2 = DecimalUtil.floorToTwoDecimals((maxRate - 115) / distance);
                float[] positions2 = {offset2, 1 - offset2};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "13");
            } else {
                int[] colors2 = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorBurnFat)};
                float[] positions2 = {0.5f, 1};
                gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
                Logger.log(tag, "14");
            }
        } else {
            // When maxRate is at or below 115, the whole block stays colorNormal whatever minRate
            // is.
            int[] colors2 = {getResources().getColor(R.color.colorNormal), getResources().getColor(R.color.colorNormal)};
            float[] positions2 = {0.5f, 1};
            gradientPaint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight - bottomMargin + topMargin, colors2, positions2, Shader.TileMode.CLAMP));
            canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, gradientPaint);
            Logger.log(tag, "15");
        }

        // reset clears the DST_OUT mode left from the previous draw and the setup from initView.
        // Without it, the background line below would erase the layer instead of painting it.
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(viewWidth);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(bgColor);
        // Covers the same block in the layer with bgColor, hiding the gradient everywhere except
        // where the curve is later erased.
        bitmapCanvas.drawLine(viewWidth / 2, 0, viewWidth / 2, (viewHeight - bottomMargin) + topMargin, strokePaint);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new CornerPathEffect(20));
        strokePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        // Set after the background line is drawn: DST_OUT removes layer pixels under the stroke,
        // so the curve takes the gradient colour from behind the layer.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // The area fill fades over the plot height between two alpha levels of one colour.
        fillPaint.setShader(new LinearGradient(0, topMargin, 0, viewHeight - bottomMargin, Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));
        // An empty list draws only the bgColor layer, without the empty-state text, which appears
        // only for a null list.
        if (rateList != null) {
            // At most 144 samples, one per ten-minute slot of a day.
            int size = rateList.size() > 144 ? 144 : rateList.size();

            curvePath = new Path();
            // rate2 holds the point two samples back and lastRate the previous point, both carried
            // between iterations. NaN means the value is not known yet, as at the start or after a
            // run ends.
            float rate2X = Float.NaN;
            float rate2Y = Float.NaN;
            float lastRateX = Float.NaN;
            float lastRateY = Float.NaN;

            // startHour and startHourIndex mark the slot and list index of the current run's first
            // sample. accord is true while the next sample must open a new run.
            int startHour = -1;
            int startHourIndex = -1;
            int endHour = -1;
            boolean accord = true;
            for (int i = 0; i < size; i++) {
                HeartRateBean bean = rateList.get(i);
                Date date = new Date();
                date.setTime(bean.getTime());
                // 横坐标以10分钟为一格
                if (null != date) {
                    // slot = hour * 6 + minute / 10 in the device's local time zone; 13:47 gives
                    // 78 + 4 = 82. Two samples in the same ten minutes share a slot.
                    endHour = date.getHours() * 6 + date.getMinutes() / 10;
                } else {
                    endHour = 0;
                }
                Point pot = calcPoint(bean.getRate(), endHour);
                float rateX = pot.x;
                float rateY = pot.y;

                // The first sample after a run ends becomes the new run's start.
                if (startHour == -1) {
                    startHourIndex = i;
                    startHour = endHour;
                }
                float rate1X;
                float rate1Y;
                // Previous point: the cached one if known, else entry i - 1 rebuilt through
                // calcPoint, else at i == 0 the current point.
                if (Float.isNaN(lastRateX)) {
                    if (i > 0) {
                        HeartRateBean bean2 = rateList.get(i - 1);
                        Date date2 = new Date();
                        date2.setTime(bean2.getTime());
                        int hour = 0;
                        if (null != date2) {
                            hour = date2.getHours() * 6 + date2.getMinutes() / 10;
                        }
                        pot = calcPoint(bean2.getRate(), hour);
                        rate1X = pot.x;
                        rate1Y = pot.y;
                    } else {
                        rate1X = rateX;
                        rate1Y = rateY;
                    }
                } else {
                    rate1X = lastRateX;
                    rate1Y = lastRateY;
                }

                // Point two back: the cached value if known, else entry i - 2, else the previous
                // point.
                if (Float.isNaN(rate2X)) {
                    if (i > 1) {
                        HeartRateBean bean2 = rateList.get(i - 2);
                        Date date2 = new Date();
                        date2.setTime(bean2.getTime());
                        int hour = 0;
                        if (null != date2) {
                            hour = date2.getHours() * 6 + date2.getMinutes() / 10;
                        }
                        pot = calcPoint(bean2.getRate(), hour);
                        rate2X = pot.x;
                        rate2Y = pot.y;
                    } else {
                        rate2X = rate1X;
                        rate2Y = rate1Y;
                    }
                }
                int nextHour;
                float nextRateX;
                float nextRateY;
                // Uses the next point, or the current one for the last sample. The last sample's
                // nextHour therefore equals endHour, and it never ends a run by gap.
                if (i < size - 1) {
                    HeartRateBean bean3 = rateList.get(i + 1);
                    Date date3 = new Date();
                    date3.setTime(bean3.getTime());
                    if (null != date3) {
                        nextHour = date3.getHours() * 6 + date3.getMinutes() / 10;
                    } else {
                        nextHour = endHour;
                    }
                    pot = calcPoint(bean3.getRate(), nextHour);
                    nextRateX = pot.x;
                    nextRateY = pot.y;
                } else {
                    nextHour = endHour;
                    nextRateX = rateX;
                    nextRateY = rateY;
                }

                // A run starts with moveTo on both paths. fillPath is recreated for each run,
                // while curvePath keeps every run as separate subpaths.
                if (accord) {
                    fillPath = new Path();
                    curvePath.moveTo(rateX, rateY);
                    // The fill outline sits 1 dp below the curve along its whole length.
                    fillPath.moveTo(rateX, rateY + ScreenUtil.dp2px(context, 1));
                } else {
                    // Tangent spans: line1 runs from the point two back to the current point, and
                    // line2 from the previous point to the next one.
                    float line1Width = rateX - rate2X;
                    float line1Height = rateY - rate2Y;
                    float line2Width = nextRateX - rate1X;
                    float line2Height = nextRateY - rate1Y;
                    // Spans above 2 slots wide or 5 bpm high are cut to those limits, so a distant
                    // neighbour cannot pull the control points far from the segment.
                    if (line1Width > 2 * xStep) {
                        line1Width = 2 * xStep;
                    }
                    if (line2Width > 2 * xStep) {
                        line2Width = 2 * xStep;
                    }
                    if (line1Height > 5 * yScale) {
                        line1Height = 5 * yScale;
                    }
                    if (line2Height > 5 * yScale) {
                        line2Height = 5 * yScale;
                    }

                    // Control points are previous + 0.2 * line1 and current - 0.2 * line2. For
                    // points at slots 10, 11, 12 and 13 with xStep 7.49, both widths are 2 slots =
                    // 14.98, so tempX1 = previous + 3.0 and tempX2 = current - 3.0.
                    float tempX1 = rate1X + line1Width * smoothFactor;
                    float tempX2 = rateX - line2Width * smoothFactor;
                    float tempY1 = rate1Y + line1Height * smoothFactor;
                    float tempY2 = rateY - line2Height * smoothFactor;
                    curvePath.cubicTo(tempX1, tempY1, tempX2, tempY2, rateX, rateY);
                    fillPath.cubicTo(tempX1, tempY1 + ScreenUtil.dp2px(context, 1), tempX2, tempY2 + ScreenUtil.dp2px(context, 1), rateX, rateY + ScreenUtil.dp2px(context, 1));
                }

                // 与下一个点相隔1小时及以上时，结束当前曲线段并填充
                if (nextHour - endHour >= 6) {
                    if (startHour != -1 && endHour != -1 && startHourIndex != -1) {
                        // A run covering one slot encloses no area, so it gets a 1 dp dot in the
                        // gradient paint instead of a fill.
                        if (startHour == endHour) {
                            Point pot2 = calcPoint(rateList.get(startHourIndex).getRate(), startHour);
                            bitmapCanvas.drawCircle(pot2.x, pot2.y, ScreenUtil.dp2px(context, 1), gradientPaint);
                        } else {
                            // Closes the run's fill: down to the baseline under the last slot,
                            // back along the baseline to the first slot, then up to 1 dp below the
                            // first sample's height.
                            fillPath.lineTo(leftPadding + endHour * xStep, viewHeight - bottomMargin);
                            fillPath.lineTo(leftPadding + startHour * xStep, viewHeight - bottomMargin);
                            fillPath.lineTo(leftPadding + startHour * xStep, topMargin + (maxRate - rateList.get(startHourIndex).getRate()) * yScale + ScreenUtil.dp2px(context, 1));
                            fillPath.close();
                            bitmapCanvas.drawPath(fillPath, fillPaint);
                        }
                    }

                    // Clearing these turns the caches to NaN for the next sample, and setting
                    // accord to true makes that sample open a new run with moveTo.
                    rate1X = Float.NaN;
                    rate1Y = Float.NaN;
                    rateX = Float.NaN;
                    rateY = Float.NaN;
                    startHour = -1;
                    startHourIndex = -1;
                    endHour = -1;
                    accord = true;
                } else {
                    accord = false;
                }
                // Shifts the history one step: this point becomes the previous one, and the
                // previous one becomes two back.
                lastRateY = rateY;
                lastRateX = rateX;
                rate2Y = rate1Y;
                rate2X = rate1X;
            }
            // The last sample always leaves accord false because its gap is zero. For a non-empty
            // list this branch therefore closes the open run and strokes every run at once.
            if (!accord) {
                if (startHour != -1 && endHour != -1 && startHourIndex != -1) {
                    if (startHour == endHour) {
                        Point pot2 = calcPoint(rateList.get(startHourIndex).getRate(), startHour);
                        bitmapCanvas.drawCircle(pot2.x, pot2.y, ScreenUtil.dp2px(context, 1), gradientPaint);
                    } else {
                        fillPath.lineTo(leftPadding + endHour * xStep, viewHeight - bottomMargin);
                        fillPath.lineTo(leftPadding + startHour * xStep, viewHeight - bottomMargin);
                        fillPath.lineTo(leftPadding + startHour * xStep, topMargin + (maxRate - rateList.get(startHourIndex).getRate()) * yScale + ScreenUtil.dp2px(context, 1));
                        fillPath.close();
                        bitmapCanvas.drawPath(fillPath, fillPaint);
                    }
                }
                // Drawn after all fills, so the erased line also cuts through them.
                bitmapCanvas.drawPath(curvePath, strokePaint);
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            // For a null list the layer holds only bgColor. The empty-state text is centred
            // horizontally over it, about halfway down the plot area.
            canvas.drawBitmap(bitmap, 0, 0, null);
            Logger.log(tag, "null");
            String emptyText = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(emptyText, viewWidth / 2 - emptyTextPaint.measureText(emptyText) / 2, (viewHeight - bottomMargin) / 2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }
    }

    /**
     * Maps a rate and slot to pixels, truncated to int by Point; rates outside minRate..maxRate
     * are clamped to the bottom or top of the plot. Example: rate 100 over 160..40, with yScale
     * 4.375 and topMargin 15, gives y = 15 + 60 * 4.375 = 277.5, stored as 277.
     */
    private Point calcPoint(int rate, int rateTime) {
        Point point = new Point();
        point.x = (int) (leftPadding + rateTime * xStep);
        if (rate < minRate) {
            point.y = (int) (topMargin + (maxRate - minRate) * yScale);
        } else if (rate > maxRate) {
            point.y = (int) topMargin;
        } else {
            point.y = (int) (topMargin + (maxRate - rate) * yScale);
        }
        return point;
    }

}
