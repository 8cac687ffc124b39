/*
 * Draws the fixed pressure-axis labels 200, 130, 80, 60 and 30 right-aligned down a narrow strip.
 * onMeasure takes the offered size and derives the pixels-per-unit scale that onDraw reads, so a
 * draw before the first measure sees a zero scale. The margins and the 170-unit span match
 * CareDayBpView, so the labels line up with that chart's bands when both views get the same
 * height.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

public class CareBpLeftView extends View {


    private Paint textPaint;
    private float viewWidth, viewHeight;
    private float topMargin;
    private float bottomMargin;

    private float valueScale;

    private Context context;



    public CareBpLeftView(Context context) {
        super(context);
        this.context= context;
        initPaints();
    }

    public CareBpLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        initPaints();
    }

    public CareBpLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context;

        initPaints();
    }



    /**
     * Runs from every constructor, so paint and margins exist before the first measure; the
     * margins are pixel values converted from dp.
     */
    private void initPaints()
    {
        topMargin = ScreenUtil.dp2px(context, 4);
        bottomMargin = ScreenUtil.dp2px(context, 35);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as-is in every measure mode, and the scale has to be recomputed
        // here because onDraw reads it on each pass.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth, (int)viewHeight);

            // the axis spans 170 pressure units (200 down to 30)
            valueScale = (viewHeight - topMargin - bottomMargin) / 170;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each label's baseline is topMargin + (200 - value) * valueScale plus 4 dp, which lowers
        // the text onto its level; the x subtracts the text width and 5 dp so every label ends 5
        // dp from the right edge.
        canvas.drawText("200",
                viewWidth - textPaint.measureText("200") -
                        ScreenUtil.dp2px(context, 5),
                topMargin + ScreenUtil.dp2px(context,4), textPaint);

        // 130 lies 70 units below 200; with a scale of 2 px per unit it sits 140 px under the top
        // margin, plus the 4 dp drop.
        canvas.drawText("130",
                viewWidth - textPaint.measureText("130") -
                        ScreenUtil.dp2px(context, 5),
                topMargin + 70 * valueScale + ScreenUtil.dp2px(context,4), textPaint);


        canvas.drawText("80",
                viewWidth - textPaint.measureText("80") -
                        ScreenUtil.dp2px(context, 5),
                topMargin + 120 * valueScale + ScreenUtil.dp2px(context,4), textPaint);

        canvas.drawText("60",
                viewWidth - textPaint.measureText("60") -
                        ScreenUtil.dp2px(context, 5),
                topMargin + 140 * valueScale + ScreenUtil.dp2px(context,4), textPaint);

        // 30 is the bottom of the span (170 units), so this label lands on the lower edge of the
        // plotted area, just above the bottom margin.
        canvas.drawText("30",
                viewWidth - textPaint.measureText("30") -
                        ScreenUtil.dp2px(context, 5),
                topMargin + 170 * valueScale + ScreenUtil.dp2px(context,4), textPaint);

    }
}
