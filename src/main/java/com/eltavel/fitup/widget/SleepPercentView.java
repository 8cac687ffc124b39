/*
 * Draws one horizontal bar across the middle of the view, split into a deep segment on the left
 * and a light segment on the right in proportion to the two values passed to setProportions. When
 * the values sum to zero, only a grey track is drawn.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

public class SleepPercentView extends View {
    private float viewWidth, viewHeight;
    private Paint trackPaint,
            deepPaint,
            lightPaint;
    /**
     * Relative amounts, not percentages; the defaults split the bar in half.
     */
    private float total = 10, deepPart = 5, lightPart = 5;
    private Context context;

    public SleepPercentView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }
    public SleepPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SleepPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Any unit works, since only the ratio matters: 90 and 270 give deep 25% of the width. The
     * total is their sum.
     */
    public void setProportions(float deepProportion, float lightProportion) {
        this.deepPart = deepProportion;
        this.lightPart = lightProportion;
        this.total = deepProportion + lightProportion;
        invalidate();
    }

    private void initPaints(){
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor( "#d9d9d9"));
        trackPaint.setStrokeWidth(ScreenUtil.dp2px(context, 10));

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(Color.parseColor( "#572178"));
        deepPaint.setStrokeWidth(ScreenUtil.dp2px(context, 10));

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setColor(Color.parseColor( "#b77bcf"));
        lightPaint.setStrokeWidth(ScreenUtil.dp2px(context, 10));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered size whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth, (int)viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero total would divide by zero, so this case draws the grey track instead.
        if(total == 0){
            canvas.drawLine(0, viewHeight/2, viewWidth, viewHeight/2, trackPaint);
        }else {
            float deepPercent = deepPart/total;
            // Deep runs from x 0 to viewWidth * deepPart / total and light from there to the right
            // edge; with a 400 px width and values 90 and 270, the split is at 100 px.
            canvas.drawLine(0, viewHeight/2, viewWidth * deepPercent, viewHeight/2, deepPaint);
            canvas.drawLine(viewWidth * deepPercent, viewHeight/2, viewWidth, viewHeight/2, lightPaint);
        }
    }
}
