/*
 * Draws one day of heart-rate readings as a chart of 144 ten-minute slots. The chart has a
 * background shaded by heart-rate zones, a smoothed curve with a gradient fill under each run of
 * readings, a dashed average line and a touch-driven selection marker. setData stores the
 * readings, the average and the vertical range, and clears the selection. onMeasure derives the
 * slot width, the pixels per bpm (yScale) and the offscreen buffer from the view size, so it must
 * run before onDraw; the framework's measure-then-draw order provides this. onTouchEvent turns the
 * finger's x into a slot index, and onDraw resolves that slot to a reading and reports it to the
 * HeartRateSelectionListener on each pass that has readings.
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
import android.graphics.PathEffect;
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
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * 心率曲线图,加入滑动
 */

public class HeartRateTouchView extends View {

    /**
     * Log tag passed to Logger for the zone-branch and empty-data traces written in onDraw.
     */
    private final String tag = "HeartRateView";
    /**
     * Kept for the dp/sp conversions, font lookups, resource reads and the empty-state string used
     * in initPaints and onDraw.
     */
    private Context context;
    /**
     * 画笔：文本画笔
     */
    private Paint textPaint;
    /**
     * 画笔：折线画笔
     */
    private Paint linePaint;
    /**
     * 画笔：网格参考线
     */
    private Paint gridPaint;

    /**
     * 画笔：虚线画笔
     */
    private Paint dashPaint;

    /**
     * 画笔：空文本
     */
    private Paint emptyTextPaint;

    /**
     * 图表区域
     */
    private RectF chartRect;
    /**
     * 画笔：填充画笔
     */
    private Paint fillPaint;
    /**
     * 填充区域的路径
     */
    private Path fillPath;


    /**
     * 水平方向内边距
     */
    private float horizontalPadding;

    /**
     * 图表内容的左边距
     */
    private float chartLeft;

    /**
     * 图表内容的上边距
     */
    private float chartTop;

    /**
     * 图表底部预留的空间
     */
    private float bottomMargin;

    /**
     * View宽度
     */
    private float viewWidth;

    /**
     * View高度
     */
    private float viewHeight;

    /**
     * 每个时间槽的宽度(每10分钟)
     */
    private float slotWidth;
    /**
     * 曲线路径
     */
    private Path curvePath;
    /**
     * 数据点列表
     */
    private List<HeartRateBean> heartRateList;
    /**
     * Y轴刻度比例
     */
    private float yScale;

    //平均心率
    private float highlightRate = 0;

    /**
     * 当前选中的时间槽索引
     */
    private int selectedIndex = -1;
    /**
     * 当前选中的数据索引（在heartRateList中的索引）
     */
    private int selectedDataIndex = -1;

    /**
     * 曲率系数 (0-1之间，越大曲线越弯)
     */
    private float curveTension = 0.2f;

    /**
     * 最大支持心率
     */
    private float maxRate=160;
    /**
     * 最小支持心率
     */
    private float minRate=40;
    /**
     * Paints the selection marker: a 3dp white circle with a 1.5dp red circle drawn over it at the
     * selected reading.
     */
    private Paint markerPaint;
    /**
     * Strokes the 1dp vertical selection line from the top of the view down to the plot's bottom
     * edge.
     */
    private Paint selectPaint;

    /**
     * 选择监听器
     */
    private HeartRateSelectionListener listener;
    /**
     * Decoded once in initPaints and drawn just left of the plot, vertically centred on the
     * average line, beneath the average value text.
     */
    private Bitmap tagBitmap;
    /**
     * Width in pixels used to centre the x passed to the listener on the selection line and to
     * clamp it between chartLeft and viewWidth - tagWidth.
     */
    private float tagWidth;
    /**
     * Recreated at the measured size on every onMeasure; onDraw paints the dark overlay band into
     * it and then composites the whole bitmap onto the view canvas.
     */
    private Bitmap offscreenBitmap; // 离屏缓冲区
    /**
     * Wraps offscreenBitmap; it stays null until the first onMeasure, and onDraw draws into it
     * without a check.
     */
    private Canvas offscreenCanvas; // 离屏缓冲区画布


    /**
     * Each constructor stores the context before calling initPaints, because initPaints converts
     * dp and sp through it and loads fonts, colours and the tag bitmap.
     */
    public HeartRateTouchView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HeartRateTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public HeartRateTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * 设置选择监听器
     */
    public void setListener(HeartRateSelectionListener listener) {
        // onDraw reads this field on each draw that has data, so a replacement takes effect on the
        // next draw.
        this.listener = listener;
    }

    /**
     * 清理监听器
     */
    public void clearListener() {
        // After this, the null checks in onDraw skip every notification; release has the same
        // effect.
        this.listener = null;
    }

    /**
     * 选中监听器接口
     */
    public interface HeartRateSelectionListener {
        /**
         * 绘制时通知当前选中状态
         * @param dataIndex 选中的数据索引，-1表示无数据
         * @param timestamp 选中的时间戳
         * @param rate 心率值
         * @param lineX 标签的X坐标
         */
        void onHeartRateSelected(int dataIndex, long timestamp, int rate, float lineX);
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show on the next
     * draw. If the view has already been measured, yScale is recomputed here from the new range;
     * otherwise onMeasure computes it from the stored max and min. Example: a plot height of 300
     * px with max 160 and min 40 gives 300 / 120 = 2.5 px per bpm. Both selection indices are
     * cleared so that a slot picked against the old data does not carry over.
     */
    public void setData(List<HeartRateBean> list, float average,int max,int min) {
        this.heartRateList = list;
        this.highlightRate = average;
        this.maxRate=max;
        this.minRate=min;
        if (viewHeight != 0) {
            yScale = (viewHeight - chartTop - bottomMargin) / (max - min);
        }
        // 重置选中位置
        selectedIndex = -1;
        selectedDataIndex = -1;

        invalidate();
    }
    /**
     * 重置选中状态
     */
    private void resetSelection() {
        // Clears both indices and redraws the whole view, after which onDraw reports -1 to the
        // listener.
        selectedIndex = -1;
        selectedDataIndex = -1;
        invalidate();
    }

    // region 初始化和测量

    private void initPaints() {
        // Fixed chart margins in pixels: a 30dp label column on the left, 19dp above the plot and
        // 20dp below it for the time axis. horizontalPadding insets slot 0 and slot 143 from the
        // plot's side edges.
        horizontalPadding = ScreenUtil.dp2px(context, 1.5f);
        chartLeft = ScreenUtil.dp2px(context, 30f);
        chartTop = ScreenUtil.dp2px(context, 19f);
        bottomMargin = ScreenUtil.dp2px(context, 20f);

        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        // Shades the zone background. Its shader is also copied onto the curve paint and used for
        // single-reading dots, so those take whatever gradient the latest onDraw set.
        zonePaint=new Paint();
        zonePaint.setAntiAlias(true);
        zonePaint.setStyle(Paint.Style.FILL);

        chartRect=new RectF();
        chartRect.left=chartLeft;
        chartRect.right=viewWidth;
        chartRect.top=chartTop;
        chartRect.bottom=viewHeight-bottomMargin;

        // 初始化折线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2f));

        // 初始化网格参考线画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        // The grid stroke width comes from a dimension resource read through TypedValue.getFloat
        // and then converted as a dp value.
        TypedValue heightValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, heightValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, heightValue.getFloat()));
        gridPaint.setAlpha(25); // 降低透明度到10%，使网格线更淡

        // 初始化虚线画笔
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getResources().getColor(R.color.colorAverageRate));
        // Dash pattern of 5 px on and 5 px off. onDraw also splits the average line into separate
        // 3dp pieces itself.
        PathEffect pathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        // 设置PathEffect
        dashPaint.setPathEffect(pathEffect);
        // 设置风格
        dashPaint.setStyle(Paint.Style.FILL);
        // 设置线的宽度
        dashPaint.setStrokeWidth(ScreenUtil.dp2px(context,1));

        // 初始化空文本画笔
        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorEmptyText));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // 初始化竖线画笔
        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(Color.parseColor("#fe5351"));
        selectPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));
        selectPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);

        // Loaded once here; tagWidth is read from its dimension the same way as the grid width.
        tagBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.tag);
        TypedValue widthValue = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width, widthValue, true);
        tagWidth = ScreenUtil.dp2px(context, widthValue.getFloat());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are taken straight from the specs, whatever their mode, and the view reports
        // exactly that size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

        // 计算时间槽宽度 (144个槽位)
        // There are 144 slots with 143 gaps, so slot 0 sits at the left padding and slot 143
        // at the right padding. For example, (1080 - 90 - 9) / 143 ≈ 6.86 px. This is recomputed
        // on every measure pass, so it follows width changes.
        slotWidth = (viewWidth - chartLeft - 2 * horizontalPadding) / 143f;
        // Computed here only while yScale is still 0, that is when setData has not yet run with a
        // measured view; otherwise the value from setData is kept. With no data the defaults 160
        // and 40 give a 120 bpm span.
        if (yScale == 0) {
            yScale = (viewHeight - chartTop - bottomMargin) / (maxRate - minRate);
        }
        
        // 初始化离屏缓冲区
        offscreenBitmap = Bitmap.createBitmap((int)viewWidth, (int)viewHeight, Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);
    }

    // endregion

    // ------------------ 绘制心率曲线图 ------------------
    private Paint zonePaint;
    /**
     * Draws in a fixed order: the rate labels and time axis, the zone background, the dark overlay
     * from the offscreen buffer and the grid lines. It then draws either the empty-state text and
     * returns, or the data segments with their fills and curve, the average line, and the
     * selection marker with its listener callback. Later steps paint over earlier ones, so
     * reordering them changes what is visible. textPaint is set to white first because the average
     * label leaves it dark.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制最大心率和最小心率标签
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        // The labels are right-aligned 5.7dp left of chartLeft, the max at the plot top and the
        // min at the plot bottom, each shifted 4dp down to sit on its line.
        float maxRateText = chartLeft - textPaint.measureText(""+(int)maxRate) - ScreenUtil.dp2px(context,5.7f);
        canvas.drawText(""+(int)maxRate, maxRateText, chartTop + ScreenUtil.dp2px(context,4f), textPaint);
        float minRateText = chartLeft - textPaint.measureText(""+(int)minRate) - ScreenUtil.dp2px(context,5.7f);
        canvas.drawText(""+(int)minRate, minRateText, viewHeight - bottomMargin +ScreenUtil.dp2px(context,4f), textPaint);

        // 绘制时间标签 (00:00, 04:00, 08:00, 12:00, 16:00, 20:00)，每隔4小时
        for (int i = 0; i < 24; i++) {

            // Hours 0 and 23 get a small dot at the left and right ends instead of text. Of the
            // remaining hours, only multiples of 4 get a label, so 04:00 to 20:00 appear as text.
            if (i == 0) {
                canvas.drawCircle(chartLeft + horizontalPadding + ScreenUtil.dp2px(context,1.5f) , viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context,4f), ScreenUtil.dp2px(context,1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(viewWidth - horizontalPadding - ScreenUtil.dp2px(context,1.5f) , viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context,4f), ScreenUtil.dp2px(context,1.5f), textPaint);
            } else {
                // 每隔4小时显示一个标签
                if (i % 4 == 0) {
                    String timeLabel;
                    if (i < 10) {
                        timeLabel = "0" + i + ":00";
                    } else {
                        timeLabel = i + ":00";
                    }
                    // Each hour spans 6 slots, so hour i sits at slot i*6 and its label is centred
                    // there. For example, hour 12 is slot 72, about 72 * 6.86 ≈ 494 px right of
                    // slot 0 with the slot width from onMeasure's example.
                    float x = chartLeft + horizontalPadding + i * slotWidth*6 - textPaint.measureText(timeLabel) / 2;
                    canvas.drawText(timeLabel, x, viewHeight - bottomMargin / 2 + ScreenUtil.dp2px(context,8f), textPaint);
                }
            }
        }

        // The zone background is a single vertical line through the plot's horizontal centre,
        // stroked as wide as the plot, so it covers the whole plot rectangle. Its vertical
        // gradient runs from chartTop, where maxRate sits, to the plot bottom, where minRate sits.
        float screenWidth = viewWidth - chartLeft;
        zonePaint.setStrokeWidth(screenWidth);
        float rateSpan=maxRate-minRate;
        // Zone boundaries lie at 175, 155, 135, 115 and 95 bpm, 20 bpm apart. The outer test picks
        // the highest zone that maxRate reaches and the inner test the lowest zone that minRate
        // reaches, so only zones inside the range get a colour. When both ends fall in one zone,
        // two identical colours give a solid fill.
        if (maxRate>175){
            if (minRate<95){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp),
                        getResources().getColor(R.color.colorNormal)
                };
                // The first stop is the share of the range above 175, and each further zone adds
                // 20 / rateSpan. For example, max 190 and min 60 give a span of 130, so the raw
                // ratios are 15 / 130 ≈ 0.115 and 20 / 130 ≈ 0.154 before they pass through
                // DecimalUtil.floorToTwoDecimals.
                float max=DecimalUtil.floorToTwoDecimals((maxRate-175)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        max+record*3,
                        max+record*4,
                        1-max-record*4,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"1");

            }else if (minRate<115){
                // minRate lies between 95 and 115, so the lowest colour is the warm-up zone and
                // one fewer stop is used.
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-175)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        max+record*3,
                        1-max-record*3,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"1");
            }else if (minRate<135){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-175)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        1-max-record*2
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"2");
            }else if (minRate<155){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-175)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        1-max-record,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"3");
            }else if (minRate<175){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorAnaerobic),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-175)/rateSpan);
                float zonePositions[] = {
                        max,
                        1-max,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"4");
            }else {
                // The whole range lies at or above 175, so both stops share one colour and the
                // background is flat.
                int zoneColors[] = {
                        getResources().getColor(R.color.colorLimit),
                        getResources().getColor(R.color.colorLimit)
                };
                float zonePositions[] = {
                        0.5f,
                        1
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"5");
            }
        }else if (maxRate>155){
            if (minRate<95){
                // Same scheme with 155 as the highest boundary inside the range, so the colours
                // start at the anaerobic zone.
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp),
                        getResources().getColor(R.color.colorNormal)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-155)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        max+record*3,
                        1-max-record*3,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"6");
            }else if (minRate<115){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-155)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        1-max-record*2,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"6");
            }else if (minRate<135){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-155)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        1-max-record,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"7");
            }else if (minRate<155){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAerobic),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-155)/rateSpan);
                float zonePositions[] = {
                        max,
                        1-max,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"8");
            }else {
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAnaerobic),
                        getResources().getColor(R.color.colorAnaerobic)
                };
                float zonePositions[] = {
                        0.5f,
                        1
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"9");
            }
        }else if (maxRate>135){
            if (minRate<95){
                // Same scheme with 135 as the highest boundary inside the range, starting at the
                // aerobic zone.
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp),
                        getResources().getColor(R.color.colorNormal)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-135)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        max+record*2,
                        1-max-record*2,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"10");
            }else if (minRate<115){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-135)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        1-max-record,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"10");
            }else if (minRate<135){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorBurnFat),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-135)/rateSpan);
                float zonePositions[] = {
                        max,
                        1-max,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"11");
            }else {
                int zoneColors[] = {
                        getResources().getColor(R.color.colorAerobic),
                        getResources().getColor(R.color.colorAerobic)
                };
                float zonePositions[] = {
                        0.5f,
                        1
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"12");
            }
        }else if(maxRate>115){
            if (minRate<95){
                // Same scheme with 115 as the highest boundary inside the range, starting at the
                // fat-burn zone.
                int zoneColors[] = {
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp),
                        getResources().getColor(R.color.colorNormal)
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-115)/rateSpan);
                float record=DecimalUtil.floorToTwoDecimals(20/rateSpan);
                float zonePositions[] = {
                        max,
                        max+record,
                        1-max-record,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"13");
            }else if (minRate<115){
                int zoneColors[] = {
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorWarmUp),
                };
                float max=DecimalUtil.floorToTwoDecimals((maxRate-115)/rateSpan);
                float zonePositions[] = {
                        max,
                        1-max,
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"13");
            }else {
                int zoneColors[] = {
                        getResources().getColor(R.color.colorBurnFat),
                        getResources().getColor(R.color.colorBurnFat)
                };
                float zonePositions[] = {
                        0.5f,
                        1
                };
                zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
                canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
                Logger.log(tag,"14");
            }
        }else {
            // The range tops out at or below 115, so the background is a flat normal-zone colour.
            int zoneColors[] = {
                    getResources().getColor(R.color.colorNormal),
                    getResources().getColor(R.color.colorNormal)
            };
            float zonePositions[] = {
                    0.5f,
                    1
            };
            zonePaint.setShader(new LinearGradient(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin, zoneColors, zonePositions, Shader.TileMode.CLAMP));
            canvas.drawLine(screenWidth/2+chartLeft, chartTop, screenWidth/2+chartLeft, viewHeight-bottomMargin, zonePaint);
            Logger.log(tag,"15");
        }
        // linePaint is reset and reused. It first paints a fill the size of the plot, extended 5dp
        // below the bottom, into the offscreen buffer, and is then reconfigured below as the curve
        // stroke.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(screenWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#202544"));
        offscreenCanvas.drawLine(chartLeft+screenWidth/2, chartTop, chartLeft+screenWidth/2, viewHeight-bottomMargin+ScreenUtil.dp2px(context,5), linePaint);

        // 曲线画笔以DST_OUT模式在离屏缓冲区中挖空曲线
        linePaint.setAntiAlias(true);
        // Sets 20 px corner rounding on the path and a 2dp stroke with round joins and caps.
        // curvePaint later copies all of this, so changes here also change the visible curve.
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context,2));
        // DST_OUT clears the overlay wherever the curve is stroked. The overlay is composited
        // before the curve is built, so the curve itself is drawn on top in the zone gradient.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND); // This will be used for joins & cap
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制离屏缓冲区的内容
        canvas.drawBitmap(offscreenBitmap, 0, 0, null);
        
        // 绘制顶部网格参考线
        canvas.drawLine(chartLeft + horizontalPadding, chartTop, viewWidth - horizontalPadding, chartTop, gridPaint);
        // 绘制底部网格参考线
        canvas.drawLine(chartLeft + horizontalPadding, viewHeight - bottomMargin, viewWidth - horizontalPadding, viewHeight - bottomMargin, gridPaint);

        // The fill gradient runs from the plot top to the plot bottom in one hue, with the top
        // colour carrying the higher alpha, so the fill fades toward the baseline. It is rebuilt
        // on each draw from the current height.
        fillPaint.setShader(new LinearGradient(0, chartTop, 0, viewHeight - bottomMargin, 
            Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));

        // 绘制数据曲线和填充效果
        if (heartRateList == null||heartRateList.size() == 0) {
            // With no readings the method returns here, so no curve, average line or selection is
            // drawn and the listener is not called on this pass.
            Logger.log(tag,"null");
            String text=context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(text,viewWidth/2-emptyTextPaint.measureText(text)/2,chartTop+(viewHeight-chartTop-bottomMargin)/2+ScreenUtil.dp2px(context,7),emptyTextPaint);
            return;
        }


        // Only the first 144 items are drawn, one day of ten-minute slots. Segments break only
        // when the next item's slot is at least 6 higher, so the items need to be in time order.
        int count = heartRateList.size() > 144 ? 144 : heartRateList.size();

        // curvePath collects every segment of this draw, each one started with moveTo, and is
        // stroked once after the loop.
        curvePath = new Path();

        // 前前点和前一个点的坐标，NaN表示需要从数据中重新计算
        float xOld = Float.NaN;
        float yOld = Float.NaN;
        float xCurrent = Float.NaN;
        float yCurrent = Float.NaN;

        // 当前分段起点的时间槽和数据索引
        int dashStartSlot = -1;
        int dashStartIndex = -1;
        int currentTimeSlot = -1;

        // 是否存在尚未结束的分段
        boolean hasValidPoint = false;

        for (int i = 0; i < count; i++) {
            HeartRateBean item = heartRateList.get(i);
            Date date = new Date();
            date.setTime(item.getTime());
            // 计算当前点的时间槽
            if (date != null) {
                // The slot is hour * 6 + minute / 10 in the default time zone, so 13:47 gives 78 +
                // 4 = 82.
                currentTimeSlot = (date.getHours() * 6) + (date.getMinutes() / 10); // 每10分钟一个槽位
            } else {
                currentTimeSlot = 0;
            }

            // 如果当前索引与选中索引匹配，记录数据索引
            if (currentTimeSlot == selectedIndex) {
                // Links the touched slot to a reading. If several readings fall in the same slot,
                // the last one wins.
                selectedDataIndex = i;
            }

            // rateToPoint truncates to whole pixels and pins rates outside the min-max range to
            // the plot edges.
            Point point = rateToPoint(item.getRate(), currentTimeSlot);
            float xNew = point.x;
            float yNew = point.y;

            // 记录分段起点
            if (dashStartSlot == -1) {
                dashStartIndex = i;
                dashStartSlot = currentTimeSlot;
            }

            // 计算前一个点的坐标
            float xPrev = xNew;
            float yPrev = yNew;
            // On the first item or after a break xCurrent is NaN, so the previous point is
            // recomputed from item i-1, even when that item belongs to the segment before the gap.
            // For i = 0 the current point is used instead.
            if (Float.isNaN(xCurrent)) {
                if (i > 0) {
                    HeartRateBean prevItem = heartRateList.get(i - 1);
                    Date prevDate = new Date();
                    prevDate.setTime(prevItem.getTime());
                    int prevTimeSlot = 0;
                    if (prevDate != null) {
                        prevTimeSlot = (prevDate.getHours() * 6) + (prevDate.getMinutes() / 10);
                    }
                    Point prevPoint = rateToPoint(prevItem.getRate(), prevTimeSlot);
                    xPrev = prevPoint.x;
                    yPrev = prevPoint.y;
                }
            } else {
                xPrev = xCurrent;
                yPrev = yCurrent;
            }

            // 计算前前点的坐标
            float xPrevPrev = xPrev;
            float yPrevPrev = yPrev;
            // The same rule applied two items back; for i < 2 the previous point is used.
            if (Float.isNaN(xOld)) {
                if (i > 1) {
                    HeartRateBean prevPrevItem = heartRateList.get(i - 2);
                    Date prevPrevDate = new Date();
                    prevPrevDate.setTime(prevPrevItem.getTime());
                    int prevPrevTimeSlot = 0;
                    if (prevPrevDate != null) {
                        prevPrevTimeSlot = (prevPrevDate.getHours() * 6) + (prevPrevDate.getMinutes() / 10);
                    }
                    Point prevPrevPoint = rateToPoint(prevPrevItem.getRate(), prevPrevTimeSlot);
                    xPrevPrev = prevPrevPoint.x;
                    yPrevPrev = prevPrevPoint.y;
                }
            } else {
                xPrevPrev = xOld;
                yPrevPrev = yOld;
            }

            // 计算后一个点的坐标
            int nextTimeSlot = currentTimeSlot;
            float xNext = xNew;
            float yNext = yNew;
            // The last item takes its own point and slot as its successor. This makes the gap 0
            // and leaves its segment open for the block after the loop.
            if (i < count - 1) {
                HeartRateBean nextItem = heartRateList.get(i + 1);
                Date nextDate = new Date();
                nextDate.setTime(nextItem.getTime());

                if (nextDate != null) {
                    nextTimeSlot = (nextDate.getHours() * 6) + (nextDate.getMinutes() / 10);
                }
                Point nextPoint = rateToPoint(nextItem.getRate(), nextTimeSlot);
                xNext = nextPoint.x;
                yNext = nextPoint.y;
            }

            // The first point of a segment only moves both pens. The fill path follows the curve
            // 1dp lower along its whole length.
            if (!hasValidPoint) {
                // 开始新的分段
                fillPath = new Path();
                curvePath.moveTo(xNew, yNew);
                fillPath.moveTo(xNew, ScreenUtil.dp2px(context, 1) + yNew);
            } else {
                // 使用三次贝塞尔曲线连接前一个点和当前点，控制点由前后点计算
                float dx1 = xNew - xPrevPrev;
                float dy1 = yNew - yPrevPrev;
                float dx2 = xNext - xPrev;
                float dy2 = yNext - yPrev;

                // 限制控制点偏移在合理范围内
                if (dx1 > 2 * slotWidth) {
                    dx1 = 2 * slotWidth;
                }
                if (dx2 > 2 * slotWidth) {
                    dx2 = 2 * slotWidth;
                }
                float limitY=5*yScale;
                if (dy1 > limitY) {
                    dy1 = limitY;
                }
                if (dy2 > limitY) {
                    dy2 = limitY;
                }

                // 计算第一个控制点
                float cp1x = xPrev + dx1 * curveTension;
                float cp1y = yPrev + curveTension * dy1;

                // 计算第二个控制点
                float cp2x = xNew - curveTension * dx2;
                float cp2y = yNew - curveTension * dy2;

                // 绘制曲线路径
                curvePath.cubicTo(cp1x, cp1y, cp2x, cp2y, xNew, yNew);

                // 填充路径跟随曲线
                fillPath.cubicTo(cp1x, cp1y + ScreenUtil.dp2px(context, 1), cp2x, cp2y + ScreenUtil.dp2px(context, 1), xNew, yNew + ScreenUtil.dp2px(context, 1));
            }

            // 与后一个点相隔至少1小时，结束当前分段
            if (nextTimeSlot - currentTimeSlot >= 6) {

                // 绘制填充路径（使用渐变填充）
                if (dashStartSlot != -1 && currentTimeSlot != -1 && dashStartIndex != -1) {
                    // A segment within one slot has no width to fill, so it becomes a 1dp dot
                    // painted with the zone gradient.
                    if (dashStartSlot == currentTimeSlot) {
                        Point point1 = rateToPoint(heartRateList.get(dashStartIndex).getRate(),dashStartSlot);
                        // 如果只是一个点，绘制圆
                        canvas.drawCircle(point1.x, point1.y, ScreenUtil.dp2px(context, 1), zonePaint);
                    } else {
                        // Closes the fill by dropping to the baseline under the last point,
                        // running left along the baseline to the first slot, and rising back to
                        // 1dp below the first reading.
                        fillPath.lineTo(chartLeft + horizontalPadding + currentTimeSlot* slotWidth, viewHeight- bottomMargin);
                        fillPath.lineTo(chartLeft + horizontalPadding + dashStartSlot* slotWidth, viewHeight- bottomMargin);
                        fillPath.lineTo(chartLeft+horizontalPadding+dashStartSlot*slotWidth, chartTop+(maxRate - heartRateList.get(dashStartIndex).getRate()) * yScale+ScreenUtil.dp2px(context,1));
                        fillPath.close();
                        canvas.drawPath(fillPath,fillPaint);
                    }
                }

                // 重置分段状态
                xPrev = Float.NaN;
                yPrev = Float.NaN;
                xNew = Float.NaN;
                yNew = Float.NaN;
                dashStartSlot = -1;
                dashStartIndex = -1;
                currentTimeSlot = -1;

                hasValidPoint = false;
            } else {
                // Gaps under an hour keep the segment open, and so do negative gaps from a next
                // timestamp with an earlier slot.
                hasValidPoint = true;
            }

            // Shifts the window: the current point becomes the previous one, and the previous
            // point becomes the one two back.
            yCurrent = yNew;
            xCurrent = xNew;
            yOld = yPrev;
            xOld = xPrev;
        }
        // 结束最后一个分段
        if (hasValidPoint) {

            // 绘制填充路径（使用渐变填充）
            if (dashStartSlot != -1 && currentTimeSlot != -1 && dashStartIndex != -1) {
                // For a non-empty list this block always runs, because the last item compares with
                // itself and leaves its segment open. It closes the final segment the same way the
                // loop closes the others.
                if (dashStartSlot == currentTimeSlot) {
                    Point point1 = rateToPoint(heartRateList.get(dashStartIndex).getRate(),dashStartSlot);
                    // 如果只是一个点，绘制圆
                    canvas.drawCircle(point1.x, point1.y, ScreenUtil.dp2px(context, 1), zonePaint);
                } else {
                    fillPath.lineTo(chartLeft + horizontalPadding + currentTimeSlot* slotWidth, viewHeight- bottomMargin);
                    fillPath.lineTo(chartLeft + horizontalPadding + dashStartSlot* slotWidth, viewHeight- bottomMargin);
                    fillPath.lineTo(chartLeft+horizontalPadding+dashStartSlot*slotWidth, chartTop+(maxRate - heartRateList.get(dashStartIndex).getRate()) * yScale+ScreenUtil.dp2px(context,1));
                    fillPath.close();

                    canvas.drawPath(fillPath,fillPaint);
                }
            }

            // This is the only draw into the overlay with the DST_OUT paint. It happens only when
            // the list ended with an open segment; the curve is then drawn in the zone gradient on
            // top of the already composited overlay.
            offscreenCanvas.drawPath(curvePath, linePaint);
            // The copy keeps the rounded corners, width and caps but drops DST_OUT and takes the
            // zone gradient, so the curve's colour at each height matches the zone behind it.
            Paint curvePaint = new Paint(linePaint);
            curvePaint.setXfermode(null);
            curvePaint.setShader(zonePaint.getShader());
            canvas.drawPath(curvePath, curvePaint);
        }
        if (highlightRate > minRate&&highlightRate<maxRate){
            int count1 = (int) (viewWidth-chartLeft-2*horizontalPadding) / ScreenUtil.dp2px(context,3);
            for (int i = 0; i < count1; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(chartLeft + horizontalPadding + ScreenUtil.dp2px(context,3) * i,
                            chartTop+(maxRate - highlightRate) * yScale,
                            chartLeft + horizontalPadding + ScreenUtil.dp2px(context,3) * (i + 1),
                            chartTop+(maxRate - highlightRate) * yScale, dashPaint);
                }
            }
            canvas.drawBitmap(tagBitmap, chartLeft-tagBitmap.getWidth()-ScreenUtil.dp2px(context,1), chartTop+(maxRate-highlightRate)*yScale-tagBitmap.getHeight()/2, textPaint);
            // Leaves textPaint dark; the white reset at the start of onDraw undoes this on the
            // next draw.
            textPaint.setColor(Color.parseColor("#202544"));
            canvas.drawText(""+(int)highlightRate, chartLeft - textPaint.measureText(""+(int)highlightRate) - ScreenUtil.dp2px(context,5.7f), chartTop+(maxRate - highlightRate) * yScale+ScreenUtil.dp2px(context,4f), textPaint);//绘制平均心率值
        }

        // 绘制选中位置的竖线
        if (selectedIndex >= 0 && selectedIndex < 24 * 6) {

            HeartRateBean selectedData = null;

            // 取出选中时间槽对应的数据
            if (selectedDataIndex >= 0 && selectedDataIndex < heartRateList.size()) {
                selectedData = heartRateList.get(selectedDataIndex);
            }

            if (selectedData != null) {
                selectPaint.setStyle(Paint.Style.FILL);
                {
                    // 有数据时，绘制竖线和圆点
                    Date date = new Date();
                    date.setTime(selectedData.getTime());
                    int lineX = -1;
                    if (date != null) {
                        // The line's x comes from the reading's own time rather than from
                        // selectedIndex; the two agree whenever the loop matched them.
                        lineX = date.getHours() * 6 + date.getMinutes() / 10; // 每10分钟一个槽位
                    } else {
                        lineX = 0;
                    }
                    canvas.drawLine(chartLeft + horizontalPadding + (float) lineX * slotWidth, 0, chartLeft + horizontalPadding + (float) lineX * slotWidth, viewHeight - bottomMargin, selectPaint);
                    // 绘制圆点在最上层，以实现在竖线上显示一部分的效果
                    // 计算选中数据点的y坐标
                    Point point = rateToPoint(selectedData.getRate(), lineX);
                    // 绘制白色填充区域
                    markerPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 3), markerPaint);
                    // 绘制红色圆点
                    markerPaint.setColor(Color.parseColor("#fe5351"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 1.5f), markerPaint);

                    // 通知监听器
                    float tagX = chartLeft + horizontalPadding + (float) lineX * slotWidth - tagWidth / 2f;
                    if (tagX < chartLeft) {
                        tagX = chartLeft;
                    } else if (tagX > viewWidth - tagWidth) {
                        tagX = viewWidth - tagWidth;
                    }
                    if (this.listener != null) {
                        this.listener.onHeartRateSelected(selectedDataIndex, selectedData.getTime(), selectedData.getRate(), tagX);
                    }
                }

            } else {
                // 无数据时通知监听器
                if (listener != null) {
                    // A slot is selected but no reading matches it: the listener gets the same -1
                    // and zero values as when nothing is selected.
                    listener.onHeartRateSelected(-1, 0L, 0, 0);
                }
            }
        } else {
            // 无选中位置时，通知监听器
            if (listener != null) {
                listener.onHeartRateSelected(-1, 0L, 0, 0);
            }
        }
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 告诉父View不要拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        // 计算触摸位置对应的时间槽索引
        float touchX = event.getX();
        // Maps x back to a slot by inverting rateToPoint's x formula and truncating. For example,
        // x = 500 with chartLeft 90, padding 4.5 and slotWidth 6.86 gives 405.5 / 6.86 ≈ 59.1,
        // which is slot 59, 09:50 to 10:00. Truncation goes toward zero, so touches just left of
        // slot 0 land on 0.
        int index = (int) ((touchX - chartLeft - horizontalPadding) / slotWidth);

        // 限制索引在有效范围内
        if (index < 0) {
            index = 0;
        } else if (index > 143) {
            index = 143;
        }

        // 如果索引变化，更新选中位置并重绘
        if (index != selectedIndex) {
            // 优化重绘区域：只重绘前一个点和当前点之间的区域
            Rect dirtyRect = new Rect();
            // The dirty rectangle spans the x positions of the old and new slots, from the view
            // top to the plot bottom. When nothing was selected, selectedIndex is -1, so the
            // rectangle starts one slot left of slot 0.
            if(selectedIndex>index){
                dirtyRect.left = (int) (chartLeft + horizontalPadding + index * slotWidth);
                dirtyRect.right = (int) (chartLeft + horizontalPadding + selectedIndex * slotWidth);
            }else {
                dirtyRect.right = (int) (chartLeft + horizontalPadding + index * slotWidth);
                dirtyRect.left = (int) (chartLeft + horizontalPadding + selectedIndex * slotWidth);
            }


            dirtyRect.top = 0;
            dirtyRect.bottom = (int) (viewHeight - bottomMargin);

            // Stored before invalidating so that the next onDraw resolves the new slot.
            selectedIndex = index;
            // 只重绘更新的区域
            invalidate(dirtyRect);
        }

        // 当用户松开手指或触摸被取消时，清除选中显示
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting or cancelling clears the selection and redraws the whole view, even though
            // the index was just updated above. The marker therefore shows only while the finger
            // is down.
            resetSelection();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            resetSelection();
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, while the parent has been asked not to intercept it.
        return true;
    }

    /**
     * 将心率值转换为屏幕坐标点
     * @param rate 心率值
     * @param slotIndex 时间槽索引
     * @return 屏幕坐标点
     */
    private Point rateToPoint(float rate, int slotIndex) {
        // x puts slot 0 at chartLeft + horizontalPadding. y runs from chartTop for maxRate down to
        // chartTop + (max - min) * yScale for minRate, with rates outside that range pinned to
        // those edges. Example: rate 100, max 160 and yScale 2.5 give chartTop + 150. Point
        // truncates both coordinates to int.
        Point point = new Point();
        point.x = (int) (chartLeft + horizontalPadding + slotIndex * slotWidth);
        if (rate < minRate) {
            point.y = (int) (chartTop + (maxRate - minRate) * yScale);
        } else if (rate > maxRate) {
            point.y = (int) (chartTop);
        } else {
            point.y = (int) (chartTop + (maxRate - rate) * yScale);
        }
        return point;
    }

    /**
     * Same effect as clearListener: the view stops calling back. The bitmaps are not touched here.
     */
    public void release() {
        listener = null;
    }
}
