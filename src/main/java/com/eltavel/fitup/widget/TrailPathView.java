/*
 * Draws a route as a stroked polyline through a list of points, with a start icon at the first
 * point and an end icon at the last. setPoints stores the list and triggers a redraw. onDraw maps
 * each point (x, y) to (viewWidth/5 + x/2, viewHeight/5 + y/2), using the size recorded in
 * onMeasure.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;

import java.util.List;

public class TrailPathView extends View{
    private float viewWidth, viewHeight;
    private List<Point> points;
    private Paint linePaint, bitmapPaint;
    private Context context;
    /**
     * Decoded once at construction and reused on every draw.
     */
    private Bitmap startBitmap, endBitmap;

    public TrailPathView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public TrailPathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public TrailPathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // Width 10 is in raw canvas pixels and is not scaled by screen density.
        linePaint.setStrokeWidth(10);
        linePaint.setColor(Color.parseColor("#4fe0c7"));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        startBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.movement_icon_begin_1);
        endBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.movement_icon_over_1);
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show on the next redraw.
     */
    public void setPoints(List<Point> pts){
        points = pts;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the offered sizes whatever the measure mode, so wrap_content gets the full space
        // the parent allows.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for a null or empty list. A single point gives a line with no length
        // but still draws both icons at that point.
        if(points == null || points.size() == 0){
            return;
        }

        Path path = new Path();
        Point pt;
        for(int i = 0; i < points.size(); i++){
            pt = points.get(i);
            if(i == 0){
                // Example: in a 1000 by 500 view, point (200, 100) maps to (200 + 100, 100 + 50) =
                // (300, 150).
                path.moveTo(viewWidth/5+pt.x/2.0f, viewHeight/5+pt.y/2.0f);
            }else{
                path.lineTo(viewWidth/5+pt.x/2.0f, viewHeight/5+pt.y/2.0f);
            }
        }

        canvas.drawPath(path, linePaint);
        // Icons are shifted up by their full height, so each one's bottom edge sits at its point.
        canvas.drawBitmap(startBitmap, viewWidth/5+points.get(0).x/2.0f-startBitmap.getWidth()/2.0f, viewHeight/5+points.get(0).y/2.0f-startBitmap.getHeight(), bitmapPaint);
        canvas.drawBitmap(endBitmap, viewWidth/5+points.get(points.size()-1).x/2.0f-startBitmap.getWidth()/2.0f, viewHeight/5+points.get(points.size()-1).y/2.0f-endBitmap.getHeight(), bitmapPaint);

        Logger.debug("trailPathView", "onDraw");
    }
}
