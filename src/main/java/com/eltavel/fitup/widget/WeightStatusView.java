/*
 * Draws a five-colour horizontal bar with round end caps and four numeric labels under its inner
 * boundaries. The boundaries sit at 35, 170, 230 and 310 parts of 360 of the width between the
 * caps. Each label is 18.5, 24, 28 or 35 times the square of the bmi field, floored to one
 * decimal, and passed through kgToPounds first when useMetric is false. setBmi stores both inputs
 * and invalidates, so the next onDraw uses them.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.UnitConverter;

public class WeightStatusView extends View {

    private Paint linePaint;
    private Paint textPaint;
    private float viewWidth;
    private float viewHeight;
    private Context context;
    private float barHeight;
    private float strokeRadius;
    /**
     * bmi is only ever squared here: the default 1.7 makes the first product 18.5 * 2.89 = 53.465
     * before DecimalUtil.floorToOneDecimal.
     */
    private float bmi=1.7f;
    private boolean useMetric=true;

    public WeightStatusView(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    public WeightStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public WeightStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }

    public void setBmi(float bmi,boolean useMetric) {
        this.bmi = bmi;
        this.useMetric=useMetric;
        invalidate();
    }

    private void initPaints() {
        strokeRadius=ScreenUtil.dp2px(context,4);
        barHeight=ScreenUtil.sp2px(context,30);
        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // The stroke width equals the end circles' diameter, so the segments are exactly as thick
        // as the caps they join.
        linePaint.setStrokeWidth(strokeRadius*2);

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#80000000"));
        textPaint.setTextSize(ScreenUtil.sp2px(context,12.5f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken as given, whatever their mode, replacing what super.onMeasure
        // set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //分界线1
        linePaint.setColor(Color.parseColor("#ffc71e"));
        // The bar's centre line sits at (viewHeight - barHeight)/2 and the labels' baseline 8 dp
        // above the bottom. The left cap is centred strokeRadius in, so it touches x = 0.
        canvas.drawCircle(strokeRadius,(viewHeight-barHeight)/2,strokeRadius,linePaint);
        // Boundary x = strokeRadius + (viewWidth - 2*strokeRadius) * k/360. For example, width
        // 1000 px, radius 12 px and k = 35 give 12 + 976*35/360 ≈ 106.9.
        canvas.drawLine(strokeRadius,(viewHeight-barHeight)/2,strokeRadius+(viewWidth-strokeRadius*2)*35/360f,(viewHeight-barHeight)/2,linePaint);
        // Names such as bmi35 follow the boundary's position on the bar, not the multiplier.
        float bmi35=18.5f*bmi*bmi;
        if(useMetric) {
            String bmi35Str=""+ DecimalUtil.floorToOneDecimal(bmi35);
            // The label is centred on its boundary by shifting it left by half its measured width.
            canvas.drawText(bmi35Str,strokeRadius + (viewWidth - strokeRadius * 2) * 35 / 360f-textPaint.measureText(bmi35Str)/2, viewHeight -ScreenUtil.dp2px(context,8), textPaint);
        }else {
            // The non-metric label runs the product through kgToPounds before flooring, so
            // flooring applies to the converted value.
            String bmi35Str=""+ DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(bmi35));
            canvas.drawText(bmi35Str,strokeRadius + (viewWidth - strokeRadius * 2) * 35 / 360f-textPaint.measureText(bmi35Str)/2, viewHeight -ScreenUtil.dp2px(context,8), textPaint);
        }

        //分界线2
        linePaint.setColor(Color.parseColor("#4cd964"));
        // Segments are drawn left to right, each starting where the previous ended, after
        // recolouring the shared linePaint.
        canvas.drawLine(strokeRadius+(viewWidth-strokeRadius*2)*35/360f,(viewHeight-barHeight)/2,strokeRadius+(viewWidth-strokeRadius*2)*170/360f,(viewHeight-barHeight)/2,linePaint);
        float bmi170=24f*bmi*bmi;
        if(useMetric) {
            String bmi170Str = "" + DecimalUtil.floorToOneDecimal(bmi170);
            canvas.drawText(bmi170Str, strokeRadius + (viewWidth - strokeRadius * 2) * 170 / 360f - textPaint.measureText(bmi170Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }else{
            String bmi170Str = "" + DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(bmi170));
            canvas.drawText(bmi170Str, strokeRadius + (viewWidth - strokeRadius * 2) * 170 / 360f - textPaint.measureText(bmi170Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }


        //分界线3
        linePaint.setColor(Color.parseColor("#3cbefe"));
        canvas.drawLine(strokeRadius+(viewWidth-strokeRadius*2)*170/360f,(viewHeight-barHeight)/2,strokeRadius+(viewWidth-strokeRadius*2)*230/360f,(viewHeight-barHeight)/2,linePaint);
        float bmi230=28f*bmi*bmi;
        if(useMetric) {
            String bmi230Str = "" + DecimalUtil.floorToOneDecimal(bmi230);
            canvas.drawText(bmi230Str, strokeRadius + (viewWidth - strokeRadius * 2) * 230 / 360f - textPaint.measureText(bmi230Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }else{
            String bmi230Str = "" + DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(bmi230));
            canvas.drawText(bmi230Str, strokeRadius + (viewWidth - strokeRadius * 2) * 230 / 360f - textPaint.measureText(bmi230Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }


        //分界线4
        linePaint.setColor(Color.parseColor("#c243ec"));
        canvas.drawLine(strokeRadius+(viewWidth-strokeRadius*2)*230/360f,(viewHeight-barHeight)/2,strokeRadius+(viewWidth-strokeRadius*2)*310/360f,(viewHeight-barHeight)/2,linePaint);
        // The same kind of product as the other labels, 35 * bmi², written in a different order.
        float bmi310=bmi*35*bmi;
        if(useMetric) {
            String bmi310Str = "" + DecimalUtil.floorToOneDecimal(bmi310);
            canvas.drawText(bmi310Str, strokeRadius + (viewWidth - strokeRadius * 2) * 310 / 360f - textPaint.measureText(bmi310Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }else{
            String bmi310Str = "" + DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(bmi310));
            canvas.drawText(bmi310Str, strokeRadius + (viewWidth - strokeRadius * 2) * 310 / 360f - textPaint.measureText(bmi310Str) / 2, viewHeight - ScreenUtil.dp2px(context, 8), textPaint);
        }


        //分界线5
        linePaint.setColor(Color.parseColor("#ff6f2f"));
        // The last segment ends at viewWidth - strokeRadius, where the right cap is centred,
        // mirroring the left end.
        canvas.drawLine(strokeRadius+(viewWidth-strokeRadius*2)*310/360f,(viewHeight-barHeight)/2,viewWidth-strokeRadius,(viewHeight-barHeight)/2,linePaint);
        canvas.drawCircle(viewWidth-strokeRadius,(viewHeight-barHeight)/2,strokeRadius,linePaint);

    }
}
