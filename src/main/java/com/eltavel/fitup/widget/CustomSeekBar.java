/*
 * Draws a horizontal progress bar with a bitmap handle and lets the user drag it to pick a whole
 * value from 0 to maxProgress. onMeasure stores the view size and vertical centre. onDraw turns
 * progress into x positions, and onTouchEvent turns a touch x back into progress using the same
 * unitWidth, so touch handling relies on a draw having set that value first. setCur changes the
 * value from code without calling the listener, while touches do call it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class CustomSeekBar extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    private Context context;
    private int maxProgress;
    private int progress;
    private float measuredWidth;
    private float measuredHeight;
    private float unitWidth;
    private float centerY;
    private Bitmap handleBitmap;
    private Paint handlePaint;
    private float handleRadius;

    public interface OnProgressChangeListener {
        void onProgressChanged(int cur);
    }

    private OnProgressChangeListener listener;

    public void setListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public CustomSeekBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        maxProgress = 100;
        progress = 0;

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(ScreenUtil.dp2px(context, 2f));
        progressPaint.setColor(Color.parseColor("#007aff"));

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(ScreenUtil.dp2px(context, 2f));
        trackPaint.setColor(Color.parseColor("#b5b6b5"));

        handleBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.setting_device_lightj_handle);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);

        // The track is inset by this half height at each end, so the handle bitmap stays inside
        // the view at 0 and at maxProgress.
        handleRadius = handleBitmap.getHeight()/2;
    }

    /**
     * Values outside 0..maxProgress are ignored rather than clamped, and the listener is not
     * called either way.
     */
    public void setCur(int cur) {
        if (cur >= 0 && cur <= maxProgress) {
            progress = cur;
            invalidate();
        }
    }

    public void clearListener(){
        listener = null;
    }

    /**
     * Pixels per progress unit are the width minus the handle diameter, divided by maxProgress.
     * For example, width 300, radius 25 and max 100 give 2.5, so progress 40 splits the line at x
     * = 40 * 2.5 + 25 = 125.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //每个进度单位的宽度
        unitWidth = (measuredWidth - handleRadius * 2) / maxProgress;

        //画进度条
        canvas.drawLine(handleRadius, centerY, unitWidth * progress + handleRadius, centerY, progressPaint);
        // The grey remainder runs from the split point to the right inset. The handle is then
        // drawn with its left edge at progress*unitWidth, one radius left of the split point,
        // which centres it there.
        canvas.drawLine(unitWidth * progress + handleRadius, centerY, measuredWidth - handleRadius, centerY, trackPaint);
        //手柄
        canvas.drawBitmap(handleBitmap,progress*unitWidth,centerY-handleBitmap.getHeight()/2,handlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Spec sizes are taken as given whatever their mode, so the bar fills the space offered;
        // centerY is where both lines and the handle are centred.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerY = measuredHeight / 2f;

        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps an ancestor such as a scroll container from taking over the gesture while the
        // handle is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        // Clamping to the track ends keeps the computed value within 0..maxProgress.
        if (x < handleRadius) {
            x = handleRadius;
        } else if (x > measuredWidth - handleRadius) {
            x = measuredWidth - handleRadius;
        }
        // Truncates to the lower unit; with unitWidth 2.5 and radius 25, x = 150 gives (150 - 25)
        // / 2.5 = 50.
        int temp = (int) ((x-handleRadius)/unitWidth);
        if(temp>=0&&temp<=maxProgress){
            progress = temp;
            invalidate();
            // The listener hears every action except move, such as down and up, so a drag reports
            // its start and end values but not each step.
            if(event.getAction()!=MotionEvent.ACTION_MOVE){
                if (listener!=null) {
                    listener.onProgressChanged(progress);
                }
            }
        }

        // Consuming every event keeps the later move and up events of the gesture arriving here.
        return true;
    }
}
