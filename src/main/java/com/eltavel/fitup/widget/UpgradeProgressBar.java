/*
 * Draws a horizontal progress bar: a grey track, a colored fill up to the current progress, a
 * ring-shaped thumb at the end of the fill, and a percentage label above the thumb. setProgress
 * accepts values from 0 to maxProgress and redraws. onDraw places every element from the width
 * recorded in onMeasure and the paddings computed in initPaints.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

public class UpgradeProgressBar extends View{
    private Paint trackPaint, progressPaint, thumbPaint, textPaint;
    private float viewWidth;
    private float viewHeight;

    private int maxProgress = 100;
    private int progress = 0;

    /**
     * The track runs at height verticalPadding + thumbRadius and is inset by horizontalPadding +
     * thumbRadius at each end, so the thumb circle stays inside the side padding at 0 and at full
     * progress.
     */
    private float verticalPadding, horizontalPadding, thumbRadius;
    private Context context;

    public UpgradeProgressBar(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public UpgradeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public UpgradeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints(){
        verticalPadding = ScreenUtil.dp2px(context, 30.0f);
        horizontalPadding = ScreenUtil.dp2px(context, 10.0f);
        thumbRadius = ScreenUtil.dp2px(context, 12.2f);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#cccccc"));
        // Round caps extend each line by half its stroke width past its end points.
        trackPaint.setStrokeWidth(ScreenUtil.dp2px(context, 8.4f));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#5c5ce0"));
        progressPaint.setStrokeWidth(ScreenUtil.dp2px(context, 8.4f));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_main_drak));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 14.5f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
    }

    /**
     * Out-of-range values are dropped without a redraw, and the previous progress stays.
     */
    public void setProgress(int progress){
        if(progress >= 0 && progress <= maxProgress){
            this.progress = progress;
        }else{
            return;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the sizes are stored here; the measured dimension stays whatever super.onMeasure
        // set.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(horizontalPadding + thumbRadius, verticalPadding + thumbRadius, viewWidth - horizontalPadding - thumbRadius, verticalPadding + thumbRadius, trackPaint);
        // The fill ends at left + progress * usable / maxProgress, where left = horizontalPadding
        // + thumbRadius and usable = viewWidth - 2 * left. With width 400, padding 20 and radius
        // 25, 50 percent gives 45 + 50 * 310 / 100 = 200.
        canvas.drawLine(horizontalPadding + thumbRadius, verticalPadding + thumbRadius, horizontalPadding + thumbRadius+progress*(viewWidth-2 * horizontalPadding-2 * thumbRadius)/maxProgress, verticalPadding + thumbRadius, progressPaint);
        // The thumb is a colored disc with a white disc drawn over it whose radius is smaller by
        // dp2px(4), which leaves a ring. The shared paint's color is reset before each circle.
        thumbPaint.setColor(Color.parseColor("#5c5ce0"));
        canvas.drawCircle(horizontalPadding + thumbRadius+progress*(viewWidth-2 * horizontalPadding-2 * thumbRadius)/maxProgress, verticalPadding + thumbRadius, thumbRadius, thumbPaint);
        thumbPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(horizontalPadding + thumbRadius+progress*(viewWidth-2 * horizontalPadding-2 * thumbRadius)/maxProgress, verticalPadding + thumbRadius, thumbRadius - ScreenUtil.dp2px(context, 4.0f), thumbPaint);

        String progressText = progress+"%";
        // The text is centered on the thumb's x by subtracting half its measured width. Its
        // baseline sits a fixed dp2px(25) from the top.
        canvas.drawText(progressText, horizontalPadding + thumbRadius+progress*(viewWidth-2 * horizontalPadding-2 * thumbRadius)/maxProgress - textPaint.measureText(progressText)/2, ScreenUtil.dp2px(context, 25.0f), textPaint);
    }
}
