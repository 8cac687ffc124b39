/*
 * Draws a full-day heart-rate chart in landscape layout. The x axis holds 144 ten-minute slots,
 * and the y axis runs from minRate at the bottom to maxRate at the top. The chart shows a
 * background banded by heart-rate zone, a smoothed curve with a translucent fill under each run of
 * readings, an optional horizontal reference value, and a tooltip for the touched slot. setData
 * supplies the readings and range and clears any selection; onMeasure turns the view size into
 * slot width and pixels per bpm; onDraw repaints everything from these fields; onTouchEvent maps
 * the finger to a slot and asks for a redraw. The touched slot becomes a reading index only while
 * onDraw walks the curve, so the tooltip is drawn after that walk.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class HeartRateLandTouchView extends View {
    private final String tag="HeartRateLandView";
    private Paint gridPaint;
    private Paint dashPaint;
    private Paint textPaint;
    private Paint emptyPaint;
    private RectF chartRect;
    /**
     * Pixels per bpm inside the chart band. It is set in setData once the height is known,
     * otherwise in onMeasure while it is still 0.
     */
    private float yScale;
    private float viewWidth;
    private float viewHeight;
    private float leftTextWidth;
    /**
     * Horizontal inset on both ends of the x axis, so slot 0 and slot 143 sit slightly inside the
     * chart edges.
     */
    private float touchPadding;
    private float topPadding;
    private Paint linePaint;
    private Path ratePath ;
    private float bottomPadding;
    /**
     * Pixel width of one ten-minute slot. onMeasure divides the usable width by 143 gaps, so slot
     * 143 lands on the right inset.
     */
    private float eachWidth;
    private Paint pathPaint;
    private List<HeartRateBean> heartRates;
    /**
     * Both offscreen fields are replaced on every onDraw call with a bitmap the size of the view.
     */
    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;
    /**
     * Value shown as a dashed reference line with a tag. It is drawn only when strictly between
     * minRate and maxRate, so a value of 0 hides it.
     */
    private float selectedRate = 0;
    private Bitmap tagBitmap;
    private Paint markerPaint;
    private Paint tooltipPaint;
    private Paint dotPaint;
    private float tooltipWidth;

    private float tooltipHeight;
    /**
     * Slot under the finger, from 0 to 143, or -1 for no selection. Only onTouchEvent and
     * resetSelection write it.
     */
    private int selectedSlot = -1;
    /**
     * Index into heartRates of a reading whose time falls in selectedSlot. It is assigned during
     * the curve loop in onDraw, and when several readings share that slot the last one wins.
     */
    private int selectedIndex = -1;
    private Context context;
    /**
     * Fraction of the neighbour-to-neighbour distance used to place each Bezier control point;
     * larger values round the curve more.
     */
    private float smoothness = 0.2f;
    private Paint fillPaint;
    private Path fillPath;
    /**
     * Default range used until setData supplies one. With 160 and 40, yScale spreads 120 bpm over
     * the chart height.
     */
    private float maxRate = 160;
    private float minRate = 40;

    public HeartRateLandTouchView(Context context) {
        super(context);
        // Each constructor stores the context before initPaints, because initPaints reads this
        // field for every dp and sp conversion.
        this.context=context;
        initPaints();
    }

    public HeartRateLandTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public HeartRateLandTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }

    /**
     * Replaces the readings and axis range, then clears the selection, which also triggers a
     * redraw. maxRate must exceed minRate; equal values make the yScale division infinite.
     */
    public void setData(List<HeartRateBean> heartRates, float selectedRate,int maxRate,int minRate){
        this.heartRates=heartRates;
        this.selectedRate=selectedRate;
        this.maxRate=maxRate;
        this.minRate=minRate;
        // Before the first measure viewHeight is 0, so the scale is left for onMeasure, which
        // computes it from the range stored here.
        if(viewHeight!=0) {
            yScale = (viewHeight - topPadding - bottomPadding) / (maxRate - minRate);
        }
        resetSelection();
    }

    /**
     * Clears both the touched slot and the reading index so no marker or tooltip is drawn, then
     * schedules a full redraw.
     */
    private void resetSelection() {
        selectedSlot=-1;
        selectedIndex=-1;
        invalidate();
    }

    /**
     * Converts the fixed paddings from dp once, then builds each reusable paint. The zone paint,
     * fill paint and path paint get their shaders or final settings later in onDraw.
     */
    private void initPaints() {
        touchPadding= ScreenUtil.dp2px(context,1.5f);
        leftTextWidth=ScreenUtil.dp2px(context,40  );
        topPadding=ScreenUtil.dp2px(context,39);
        bottomPadding=ScreenUtil.dp2px(context,57);
        textPaint = new Paint();

        textPaint.setAntiAlias(true);

        textPaint.setTextSize(ScreenUtil.sp2px(context,13.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        // At construction viewWidth and viewHeight are still 0, so this rectangle's right and
        // bottom are filled from zero sizes.
        chartRect=new RectF();
        chartRect.left=leftTextWidth;
        chartRect.right=viewWidth;
        chartRect.top=topPadding;
        chartRect.bottom=viewHeight-bottomPadding;

        pathPaint=new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setPathEffect(new CornerPathEffect(10f));
        pathPaint.setColor(getResources().getColor(R.color.colorBlack));
        pathPaint.setAlpha(0);

        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(ScreenUtil.dp2px(context,5f));


        gridPaint=new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue typedValue = new TypedValue();
        // The divider thickness is read as a raw float from the resources and converted from dp,
        // rather than read as a dimension.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context,typedValue.getFloat()));
        gridPaint.setAlpha(25);

        dashPaint=new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getResources().getColor(R.color.colorAverageRate));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashPaint.setStyle(Paint.Style.FILL);
        dashPaint.setStrokeWidth(ScreenUtil.dp2px(context,1));

        emptyPaint=new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(getResources().getColor(R.color.colorEmptyText));
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());


        markerPaint=new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#fe5351"));
        markerPaint.setStrokeWidth(ScreenUtil.dp2px(context,1.3f));

        TypedValue tyWidth = new TypedValue();
        // The tooltip width comes from a float resource in dp, while its height is fixed at 34dp.
        getResources().getValue(R.dimen.hr_day_buoys_land_width, tyWidth, true);

        tooltipWidth=ScreenUtil.dp2px(context,tyWidth.getFloat());
        tooltipHeight=ScreenUtil.dp2px(context,34);

        tooltipPaint=new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ffffff"));
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint=new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        // Decoded once here. onDraw scales a copy of it each time the reference line is shown.
        tagBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.tag);


    }

    @Override
    protected void onMeasure( int widthMeasureSpec,   int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the measure mode, and uses them directly as the
        // view size.
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        viewHeight= MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth,(int)viewHeight);
        // Example: width 1000px, leftTextWidth 120px and touchPadding 5px give (1000 - 120 - 10) /
        // 143 ≈ 6.08px per slot.
        eachWidth=(viewWidth-leftTextWidth-2*touchPadding)/143;
        Logger.log(tag,"width="+viewWidth+"leftTextWidth="+leftTextWidth+"touchPadding="+touchPadding+"eachWidth="+eachWidth);
        // Only runs while yScale is still 0. After that, a new height changes the scale only
        // through a later setData call.
        if(yScale==0) {
            yScale = (viewHeight - topPadding - bottomPadding) / (maxRate - minRate);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the y labels come first, then the x labels, zone background, dark
        // cover, grid, per-run fills, curve, reference line and finally the marker and tooltip on
        // top.
        super.onDraw(canvas);
        // Resets the label colour every pass, because the reference-line value later in this
        // method switches textPaint to a dark colour.
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        //绘制Y轴数值
        canvas.drawText(""+(int)maxRate, leftTextWidth-textPaint.measureText(""+(int)maxRate)-ScreenUtil.dp2px(context,5.7f), topPadding+ScreenUtil.dp2px(context,4), textPaint);
        canvas.drawText(""+(int)minRate, leftTextWidth-textPaint.measureText(""+(int)minRate)-ScreenUtil.dp2px(context,5.7f), viewHeight-bottomPadding+ScreenUtil.dp2px(context,4), textPaint);
        //离屏绘制
        offscreenBitmap = Bitmap.createBitmap((int)viewWidth, (int)viewHeight, Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);
        //绘制X轴标签
        for(int i=0;i<24;i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding  + ScreenUtil.dp2px(context,1.5f),viewHeight - bottomPadding/2+ScreenUtil.dp2px(context,4),  ScreenUtil.dp2px(context,1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(viewWidth - touchPadding  - ScreenUtil.dp2px(context,1.5f), viewHeight - bottomPadding / 2 + ScreenUtil.dp2px(context,4), ScreenUtil.dp2px(context,1.5f), textPaint);
            } else if(i%4==0) {
                String s;
                if(i<10) {
                    s="0"+i+ ":00";
                }else{
                    s=i+":00";
                }
                // Hour i starts at slot i*6, and the text is centred on that x. For example, 08:00
                // is centred on slot 48.
                canvas.drawText(s, leftTextWidth + touchPadding + eachWidth * i*6-textPaint.measureText(s)/2, viewHeight - bottomPadding / 2 + ScreenUtil.dp2px(context,8), textPaint);
            }
        }
        //绘制渐变线条
        float offSetWidth=(viewWidth-leftTextWidth)/1;
        // A vertical line whose stroke is as wide as the chart area covers the whole chart band,
        // so the vertical gradient below fills it as one rectangle.
        linePaint.setStrokeWidth((float)(viewWidth-leftTextWidth));
        // maxRate picks the topmost zone colour and minRate picks how many lower zones follow.
        // Zone edges sit at 175, 155, 135, 115 and 95 bpm, and each 20 bpm band takes 20/interval
        // of the height. All fractions are floored to two decimals.
        float interval=maxRate-minRate;
        if(maxRate>175){
            if (minRate<95) {
                int[] colors = {this.getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first stop is the fraction of the height above the 175 bpm edge. Example:
                // maxRate 200 and minRate 80 give floor((200 - 175) / 120) = 0.20, and each band
                // adds floor(20 / 120) = 0.16.
                float pos1=DecimalUtil.floorToTwoDecimals((maxRate-175)/interval);
                float pos7=DecimalUtil.floorToTwoDecimals(20/interval);
                float[] positions = {pos1, pos1+pos7,pos1+2*pos7, pos1+3*pos7, pos1+4*pos7,1-pos1-4*pos7};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
            }else if (minRate<115) {
                int[] colors = {this.getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float pos1=DecimalUtil.floorToTwoDecimals((maxRate-175)/interval);
                float pos5=DecimalUtil.floorToTwoDecimals(20/interval);
                float[] positions = {pos1, pos1+pos5,pos1+2*pos5, pos1+3*pos5,1-pos1-3*pos5};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"1");

            }else if (minRate<135) {
                int[] colors = {this.getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float pos1=DecimalUtil.floorToTwoDecimals((maxRate-175)/interval);
                float pos3=DecimalUtil.floorToTwoDecimals(20/interval);
                float[] positions = {pos1, pos1+pos3,pos1+2*pos3,1-pos1-2*pos3};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"2");
            }else if (minRate<155) {
                int[] colors = {this.getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float pos1=DecimalUtil.floorToTwoDecimals((maxRate-175)/interval);
                float pos2=DecimalUtil.floorToTwoDecimals(20/interval);
                float[] positions = {pos1, pos1+pos2,1-pos1-pos2};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"3");

            }else if (minRate<175) {
                int[] colors = {this.getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                // Example: maxRate 180 and minRate 160 give pos1 = floor(5 / 20) = 0.25, so the
                // colour holds to 25% of the height, blends to the next zone by 75%, and holds
                // below that.
                float pos1=DecimalUtil.floorToTwoDecimals((maxRate-175)/interval);
                float[] positions = {pos1,1-pos1};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"4");
            } else {
                // When minRate is 175 or higher the band holds a single zone, so both colours are
                // the same and the strip is flat.
                int[] colors={getResources().getColor(R.color.colorLimit),getResources().getColor(R.color.colorLimit)};
                float[] positions={0.5f,1f};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"5");
            }

        }else if(maxRate>155){
            if (minRate<95) {
                int[] colors = {this.getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / interval);
                float pos6 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos6, pos1 + 2 * pos6, pos1 + 3 * pos6, 1 - pos1 - 3 * pos6};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
            }else if (minRate<115) {
                int[] colors = {this.getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / interval);
                float pos5 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos5, pos1 + 2 * pos5, 1 - pos1 - 2 * pos5};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"6");

            } else if (minRate<135) {
                int[] colors = {this.getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / interval);
                float pos4 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos4, 1 - pos1 - pos4};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"7");

            } else if (minRate<155) {
                int[] colors= {this.getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAerobic)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 155) / interval);
                float[] positions = {pos1,1-pos1};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"8");
            } else {
                int[] colors={getResources().getColor(R.color.colorAnaerobic),getResources().getColor(R.color.colorAnaerobic)};
                float[] positions={0.5f,1f};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"9");
            }

        }else if(maxRate>135){
            if (minRate<95) {
                int[] colors = {this.getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / interval);
                float pos5 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos5, pos1 + 2 * pos5, 1 - pos1 - 2 * pos5};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
            } else if (minRate<115) {
                int[] colors = {this.getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / interval);
                float pos4 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos4, 1 - pos1 - pos4};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
                Logger.log(tag,"10");
            } else if (minRate<135) {
                int[] colors= {this.getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorBurnFat)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 135) / interval);
                float[] positions = {pos1,1-pos1};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"11");
            } else {
                int[] colors={getResources().getColor(R.color.colorAerobic),getResources().getColor(R.color.colorAerobic)};
                float[] positions={0.5f,1f};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"12");
            }

        }else if(maxRate>115){
            if (minRate<95) {
                int[] colors = {this.getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 115) / interval);
                float pos4 = DecimalUtil.floorToTwoDecimals(20 / interval);
                float[] positions = {pos1, pos1 + pos4, 1- pos1- pos4};
                linePaint.setShader(new LinearGradient(leftTextWidth + offSetWidth / 2, topPadding, leftTextWidth + offSetWidth / 2, viewHeight - bottomPadding, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth / 2 + leftTextWidth, topPadding, offSetWidth / 2 + leftTextWidth, viewHeight - bottomPadding, linePaint);
            }  else if (minRate<115) {
                int[] colors= {this.getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorWarmUp)};
                float pos1 = DecimalUtil.floorToTwoDecimals((maxRate - 115) / interval);
                float[] positions = {pos1,1-pos1};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"13");
            } else {
                int[] colors={getResources().getColor(R.color.colorBurnFat),getResources().getColor(R.color.colorBurnFat)};
                float[] positions={0.5f,1f};
                linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
                canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
                Logger.log(tag,"14");
            }
        }else{
            int[] colors={getResources().getColor(R.color.colorNormal),getResources().getColor(R.color.colorNormal)};
            float[] positions={0.5f,1f};
            linePaint.setShader(new LinearGradient(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding,colors,positions, Shader.TileMode.CLAMP));
            canvas.drawLine(offSetWidth/2+leftTextWidth,topPadding,offSetWidth/2+leftTextWidth,viewHeight-bottomPadding,linePaint);
            Logger.log(tag,"15");
        }
        // Resets pathPaint and reuses it as a wide dark fill stroke covering the chart area on the
        // offscreen bitmap.
        pathPaint.reset();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth((float)(viewWidth-leftTextWidth));
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(Color.parseColor("#171c3c"));
        // The cover reaches 5dp below the chart bottom.
        offscreenCanvas.drawLine(leftTextWidth+offSetWidth/2,topPadding,leftTextWidth+offSetWidth/2,viewHeight-bottomPadding+ScreenUtil.dp2px(context,5),pathPaint);

        // pathPaint is left as a 2dp round-joined stroke in DST_OUT mode. The curve drawing after
        // the loop uses it for the offscreen pass and copies it for the visible curve.
        pathPaint.setAntiAlias(true);
        pathPaint.setPathEffect(new CornerPathEffect(20f));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(ScreenUtil.dp2px(context,2f));
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        // Composites the dark cover over the zone gradient, so the gradient later shows only where
        // the curve is stroked with its shader.
        canvas.drawBitmap(offscreenBitmap,0,0,null);
        //绘制辅助线

        canvas.drawLine(leftTextWidth+touchPadding,topPadding,viewWidth-touchPadding,topPadding,gridPaint);
        canvas.drawLine(leftTextWidth+touchPadding,viewHeight-bottomPadding,viewWidth-touchPadding,viewHeight-bottomPadding,gridPaint);

        // 设置渐变填充效果
        fillPaint.setShader(new LinearGradient(0, topPadding, 0, viewHeight - bottomPadding,
                Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"),
                Shader.TileMode.CLAMP));

        //绘制曲线
        if(heartRates==null||heartRates.size()==0){
            Logger.log(tag,"null");
            String content=context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(content,viewWidth/2-emptyPaint.measureText(content)/2,viewHeight/2+ScreenUtil.dp2px(context,7),emptyPaint);
            return;
        }


        int heartDataSize = heartRates.size();

        // At most 144 readings are walked, one per ten-minute slot of the day. Any extra entries
        // are ignored.
        int size = Math.min(heartDataSize, 144);
        ratePath = new Path();
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float prev2X = Float.NaN;
        float prev2Y = Float.NaN;

        // startX is the list index and startSlot the slot of the first reading in the current run.
        // Both are -1 between runs.
        int startX = -1;
        int startSlot = -1;
        int lastSlot = -1;

        // True when the next reading starts a new run and needs a moveTo instead of a curve.
        boolean needMoveToPoint = true;

        for (int i = 0; i < size; i++) {
            HeartRateBean heartRateBean = heartRates.get(i);
            Date date = new Date();
            date.setTime(heartRateBean.getTime());
            int slotNum = 0;
            if(date!= null){
                // Slot number = hour * 6 + minute / 10 in the default time zone. For example,
                // 13:47 maps to 13*6 + 4 = 82.
                slotNum = date.getHours()*6+date.getMinutes()/10;
            }
            // Records which reading sits in the touched slot, so the tooltip block after the loop
            // can read its time and rate.
            if (slotNum == selectedSlot) {
                selectedIndex=i;
            }
            Point point=getPoint(heartRateBean.getRate(),slotNum);
            float tempX = point.x;
            float tempY = point.y;

            if(startX == -1){
                startX = i;
                startSlot = slotNum;
            }
            // 确定控制点（基于当前点和前后点）
            float cp1x, cp1y, cp2x, cp2y;

            // prevX is NaN on the first reading and again after a run break. It is then rebuilt
            // from the reading before, so a new run's control points still see the last point of
            // the previous run.
            if (Float.isNaN(prevX)) {
                if (i > 0) {
                    HeartRateBean prevBean = heartRates.get(i - 1);
                    Date prevDate = new Date();
                    prevDate.setTime(prevBean.getTime());
                    int prevSlot = 0;
                    if (prevDate != null) {
                        prevSlot = prevDate.getHours() * 6 + prevDate.getMinutes() / 10;
                    }
                    Point prevPoint = getPoint(prevBean.getRate(), prevSlot);
                    prevX = prevPoint.x;
                    prevY = prevPoint.y;
                } else {
                    prevX = tempX;
                    prevY = tempY;
                }
            }
            float tempPrevX = prevX;
            float tempPrevY = prevY;
            // prev2 is the point two readings back. On the first two readings it falls back to the
            // previous point.
            if(Float.isNaN(prev2X)){
                if(i > 1){
                    HeartRateBean prevBean2 = heartRates.get(i - 2);
                    Date prevDate = new Date();
                    prevDate.setTime(prevBean2.getTime());
                    int prevSlot2 = 0;
                    if (prevDate != null) {
                        prevSlot2 = prevDate.getHours() * 6 + prevDate.getMinutes() / 10;
                    }
                    Point prevPoint2 = getPoint(prevBean2.getRate(), prevSlot2);
                    prev2X = prevPoint2.x;
                    prev2Y = prevPoint2.y;
                }else {
                    prev2X = tempPrevX;
                    prev2Y = tempPrevY;
                }
            }

            float nextX, nextY;
            int nextSlot;

            // The last reading uses itself as its next point and its own slot as nextSlot, so the
            // slot difference is 0 and it never breaks a run.
            if (i < size - 1) {
                HeartRateBean nextBean = heartRates.get(i + 1);
                Date nextDate = new Date();
                nextDate.setTime(nextBean.getTime());
                nextSlot = slotNum;
                if (nextDate != null) {
                    nextSlot = nextDate.getHours() * 6 + nextDate.getMinutes() / 10;
                }
                Point nextPoint = getPoint(nextBean.getRate(), nextSlot);
                nextX = nextPoint.x;
                nextY = nextPoint.y;
            } else {
                nextSlot = slotNum;
                nextX = tempX;
                nextY = tempY;
            }

            // 特殊处理每段的第一个点
            if (needMoveToPoint) {
                fillPath=new Path();
                ratePath.moveTo(tempX, tempY);
                fillPath.moveTo(tempX,tempY+ScreenUtil.dp2px(context,1));
            } else {
                // 计算控制点（基于当前点和前后邻近点）
                float dx1 = tempX - prev2X;
                float dy1 = tempY - prev2Y;
                float dx2 = nextX - tempPrevX;
                float dy2 = nextY - tempPrevY;
                //限制x方向偏移不超过2*eachwidth
                dx1 = dx1 > 2 * eachWidth ? 2 * eachWidth : dx1;
                dx2 = dx2 > 2 * eachWidth ? 2 * eachWidth : dx2;

                //限制y方向偏移不超过5*yScale
                dy1 = dy1 > 5 * yScale ? 5 * yScale : dy1;
                dy2 = dy2 > 5 * yScale ? 5 * yScale : dy2;

                cp1x = tempPrevX + smoothness * dx1;
                cp1y = tempPrevY + smoothness * dy1;
                cp2x = tempX - smoothness * dx2;
                cp2y = tempY - smoothness * dy2;

                // 添加三次贝塞尔曲线
                ratePath.cubicTo(cp1x, cp1y,
                        cp2x, cp2y,
                        tempX, tempY);
                // The fill edge runs 1dp below the curve, so the fill's top edge sits under the
                // stroke.
                fillPath.cubicTo(cp1x,cp1y+ScreenUtil.dp2px(context,1),
                        cp2x,cp2y+ScreenUtil.dp2px(context,1),
                        tempX,tempY+ScreenUtil.dp2px(context,1));
            }

            // A gap of 6 or more slots (an hour or more) to the next reading ends the run.
            // Example: slots 60, 61 and 68 form a run [60, 61], and 68 starts a new run.
            if (nextSlot - slotNum >= 6) {
                if(startSlot!= -1 && slotNum != -1 && startX != -1){//终点
                    // A run with a single slot has no area to fill, so it is shown as a 1dp dot in
                    // the zone gradient.
                    if(startSlot == slotNum){
                        Point onePoint = getPoint(heartRates.get(startX).getRate(), startSlot);
                        canvas.drawCircle(onePoint.x,onePoint.y, ScreenUtil.dp2px(context,1f), linePaint);
                    }else {
                        // Closes the fill down to the chart bottom under the last point, across to
                        // the run's first slot and back up to the first reading. That corner uses
                        // the raw rate, not the clamped getPoint value.
                        fillPath.lineTo(leftTextWidth+touchPadding+slotNum*eachWidth,viewHeight-bottomPadding);
                        fillPath.lineTo(leftTextWidth+touchPadding+startSlot*eachWidth,viewHeight-bottomPadding);
                        fillPath.lineTo(leftTextWidth+touchPadding+startSlot*eachWidth,topPadding+(maxRate-heartRates.get(startX).getRate())*this.yScale+ScreenUtil.dp2px(context,1));
                        fillPath.close();
                        canvas.drawPath(fillPath,fillPaint);
                    }
                }
                // Clearing the current point to NaN makes the next iteration rebuild prevX and
                // prev2X from the list. slotNum = -1 then flows into lastSlot.
                tempPrevX = Float.NaN;
                tempPrevY = Float.NaN;
                tempX = Float.NaN;
                tempY = Float.NaN;
                startX = -1;
                startSlot = -1;
                slotNum = -1;
                needMoveToPoint = true;
            }else {
                needMoveToPoint = false;
            }

            // 更新前一个点信息
            prevY = tempY;
            prevX = tempX;
            prev2Y = tempPrevY;
            prev2X = tempPrevX;
            lastSlot = slotNum;
        }
        //绘制最后一段线的填充
        if(!needMoveToPoint) {
            if(startSlot!= -1 && lastSlot != -1 && startX != -1) {//终点
                if(startSlot == lastSlot) {
                    Point onePoint = getPoint(heartRates.get(startX).getRate(),startSlot);
                    canvas.drawCircle(onePoint.x, onePoint.y, ScreenUtil.dp2px(context,1f), linePaint);
                }else {
                    fillPath.lineTo(leftTextWidth+touchPadding+lastSlot*eachWidth,viewHeight-bottomPadding);
                    fillPath.lineTo(leftTextWidth+touchPadding+startSlot*eachWidth,viewHeight-bottomPadding);
                    fillPath.lineTo(leftTextWidth+touchPadding+startSlot*eachWidth,topPadding+(maxRate-heartRates.get(startX).getRate())*this.yScale+ScreenUtil.dp2px(context,1));
                    fillPath.close();
                    canvas.drawPath(fillPath,fillPaint);
                }
            }
            // The curve is drawn only when the final segment was still open, in the zone gradient
            // on top of the already composited cover.
            offscreenCanvas.drawPath(ratePath, pathPaint);
            // Copies the rounded 2dp stroke settings but drops DST_OUT and borrows the zone
            // gradient, so the visible curve takes each zone's colour by its height.
            Paint ratePaint = new Paint(pathPaint);
            ratePaint.setXfermode(null);
            ratePaint.setShader(linePaint.getShader());
            canvas.drawPath(ratePath, ratePaint);


        }


        //虚线
        if(selectedRate>minRate&&selectedRate<maxRate) {
            // Number of 3dp cells across the chart width. Even cells are drawn and odd ones
            // skipped. Example: 870px at 3px per dp gives 870 / 9 = 96 cells and 48 dashes.
            int dNum = (int) (viewWidth - leftTextWidth - 2 * touchPadding) / ScreenUtil.dp2px(context, 3);
            for (int i = 0; i < dNum; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dp2px(context, 3) * i, topPadding + (maxRate - selectedRate) * this.yScale, leftTextWidth + touchPadding + (i + 1) * ScreenUtil.dp2px(context, 3), topPadding + (maxRate - selectedRate) * this.yScale, dashPaint);
                }
            }
            // The tag is drawn left of the chart, vertically centred on the dashed line, from a
            // 1.3x copy made on every draw.
            Bitmap tag = BitmapUtil.scaleBitmap(tagBitmap, 1.3f);
            canvas.drawBitmap(tag, leftTextWidth - tag.getWidth() - ScreenUtil.dp2px(context, 1), topPadding + (maxRate - selectedRate) * this.yScale - tag.getHeight() / 2, textPaint);
            // Dark text so the value reads on the tag. The next onDraw sets the colour back to
            // white before the axis labels.
            textPaint.setColor(Color.parseColor("#202544"));
            //绘制Y轴数值
            canvas.drawText("" + (int) selectedRate, leftTextWidth - textPaint.measureText("" + (int) selectedRate) - ScreenUtil.dp2px(context, 8.7f), topPadding + (maxRate - selectedRate) * this.yScale + ScreenUtil.dp2px(context, 4), textPaint);
        }

        //选中的点
       if(selectedSlot >= 0 && selectedSlot < 144 && selectedIndex >= 0 && selectedIndex < heartRates.size()) {
            HeartRateBean heartRateBean = heartRates.get(selectedIndex);
            Date date = new Date();
            date.setTime(heartRateBean.getTime());
            int pointSlot;
            // The marker's x comes from the selected reading's own time, not from selectedSlot. If
            // the touched slot has no reading, the index kept from an earlier match decides the
            // position.
            if (date != null) {
                pointSlot = date.getHours() * 6 + date.getMinutes() / 10;
            } else {
                pointSlot = 0;
            }
            markerPaint.setStyle(Paint.Style.FILL);
            // The marker line runs from the tooltip's bottom edge down to the chart bottom.
            canvas.drawLine(leftTextWidth + touchPadding + pointSlot * eachWidth, tooltipHeight, leftTextWidth + touchPadding + pointSlot * eachWidth, viewHeight - bottomPadding, markerPaint);
            Point point = getPoint(heartRateBean.getRate(), pointSlot);
            dotPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 3f), dotPaint);
            dotPaint.setColor(Color.parseColor("#fe5351"));
            canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 1.5f), dotPaint);
            //绘制浮窗
            float left;
            // Centres the tooltip on the marker, clamped so it stays within the chart insets.
            // Example: a marker at the first slot moves the centre right by half the tooltip
            // width.
            left = leftTextWidth + touchPadding + pointSlot * eachWidth;
            if (left < leftTextWidth + touchPadding + tooltipWidth / 2) {
                left = leftTextWidth + touchPadding + tooltipWidth / 2;
            } else if (left > viewWidth - touchPadding - tooltipWidth / 2) {
                left = viewWidth - touchPadding - tooltipWidth / 2;
            }
            RectF toolTipRect = new RectF(left - tooltipWidth / 2, 0, left + tooltipWidth / 2, tooltipHeight);
            markerPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(toolTipRect, ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), markerPaint);
            //绘制浮窗文本
            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
            tooltipPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            long time = heartRates.get(selectedIndex).getTime();
            String timeStart = DateUtil2.formatHourMinute(time);
            // The end label is the start plus 600000 ms, one ten-minute slot later.
            long endtime2 = time + 600000;
            String timeEnd = DateUtil2.formatHourMinute(endtime2);
            canvas.drawText(timeStart, left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 12), tooltipPaint);
            canvas.drawText(timeEnd, left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 28), tooltipPaint);
            // A short vertical divider, 45.3dp into the tooltip, separates the time pair from the
            // rate.
            canvas.drawLine(left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 45.3f), ScreenUtil.dp2px(context, 10), left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 45.3f), ScreenUtil.dp2px(context, 24), tooltipPaint);
            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
            tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
            String rate = "" + heartRates.get(selectedIndex).getRate();
            // The rate's measured width places the unit label just after the number, whatever its
            // digit count.
            float offsetX = tooltipPaint.measureText(rate);
            canvas.drawText(rate, left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 55.3f), ScreenUtil.dp2px(context, 23), tooltipPaint);
            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
            tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            canvas.drawText(context.getString(R.string.app_limit_unit), left - tooltipWidth / 2 + offsetX + ScreenUtil.dp2px(context, 57.3f), ScreenUtil.dp2px(context, 22), tooltipPaint);
        }
    }
    /**
     * Maps the finger x to a slot on every event, redraws only the strip between the old and new
     * marker, and clears the selection when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops the parent from taking over the gesture, so horizontal drags keep moving the
        // marker instead of scrolling.
        getParent().requestDisallowInterceptTouchEvent(true);

        int startSlot = -1;
        // 计算触摸点对应的X轴值
        int touchX = (int)((event.getX() - leftTextWidth-touchPadding) / eachWidth);
        if(touchX < 0){
            startSlot = 0;
        }else if(touchX > 143){
            startSlot = 143;
        }else {
            startSlot = touchX;
        }

        // The dirty rectangle spans both marker x positions from the top down to the chart bottom.
        // While selectedSlot is -1, the old edge falls one slot width left of slot 0.
        if(selectedSlot!= startSlot) {
            Rect rect = new Rect();
            if(selectedSlot > startSlot){
                rect.left = (int)((leftTextWidth + touchPadding + startSlot*eachWidth));
                rect.right = (int) (leftTextWidth + touchPadding + selectedSlot*eachWidth);
            }else {
                rect.right = (int)((leftTextWidth + touchPadding + startSlot*eachWidth));
                rect.left = (int) (leftTextWidth + touchPadding + selectedSlot*eachWidth);
            }
            rect.top = 0;
            rect.bottom = (int)(viewHeight - bottomPadding);
            selectedSlot = startSlot;
            invalidate(rect);
        }
        // Lifting the finger clears the selection and redraws the whole view, so the marker shows
        // only while touching.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_UP){
            resetSelection();
        }

        // Always consumes the event, so the view keeps receiving the move and up events of the
        // same gesture.
        return true;
    }
    /**
     * Converts a rate and slot into pixel coordinates, truncated to ints. Rates outside the range
     * are pinned to the chart's top or bottom edge.
     */
    private Point getPoint(int rate,int startSlot){
        Point point=new Point();
        point.x=(int) (leftTextWidth+touchPadding+startSlot*eachWidth);//当前点的横坐标
        if(rate<minRate){
            point.y=(int)(topPadding+(maxRate-minRate)*this.yScale);
        }else if(rate>maxRate){
            point.y=(int)(topPadding);
        }else {
            // Example: maxRate 160, minRate 40 and a 240px band give yScale 2, so a rate of 100
            // lands 120px below topPadding.
            point.y = (int) (topPadding + (maxRate - rate) * this.yScale);
        }
        return point;
    }
}
