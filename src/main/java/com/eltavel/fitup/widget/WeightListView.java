/*
 * Scrollable weight chart in which each WeightInfoBean becomes a point, with points itemSpacing
 * apart. A smooth curve over a gradient fill joins them, and the selected point is drawn larger.
 * The view is wider than the screen and scrolls its own content through scrollX. Half a screen of
 * padding at each end lets any point reach the screen's middle when the view starts at the left
 * edge. On release it snaps to the nearest point and reports that point's index and height to
 * OnWeightSelectedListener. onMeasure computes the width and pixelsPerUnit that onDraw and touch
 * handling rely on, so new data needs a layout pass.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class WeightListView extends View {

    private Context context;
    private final String TAG="WeightListView";

    /**
     * 绘制区域的顶部间距
     */
    float topMargin;

    /**
     * 绘制区域的底部间距
     */
    private float bottomMargin;

    /**
     * 列表的两端预留空间(为了显示起始点和结束点)
     */
    private float edgePadding;

    /**
     * 两个相邻数据点之间的距离
     */
    float itemSpacing;

    /**
     * view的实际宽度
     */
    private float contentWidth;

    /**
     * view的实际高度
     */
    float viewHeight;

    /**
     * 中轴起始点
     */
    private float leftOffset;

    /**
     * 绘制曲线的画笔
     */
    private Paint curvePaint;

    /**
     * 绘制数据所用画笔
     */
    private Paint pointPaint;

    /**
     * 绘制填充区域所用画笔
     */
    private Paint fillPaint;

    /**
     * 数据点线段的线宽
     */
    private float strokeWidth;

    /**
     * 数据点的圆点半径
     */
    private float pointRadius;

    /**
     * 选中的数据点的圆点半径
     */
    private float selectedPointRadius;

    /**
     * 每kg对应的像素值
     */
    float pixelsPerUnit;

    /**
     * 体重列表数据
     */
    private List<WeightInfoBean> weights;

    /**
     * 体重最大量程
     */
    private float maxWeight=100;

    /**
     * 当前选择的选择数据点的index
     */
    int selectedIndex=-1;

    /**
     * 上次触摸点的x坐标
     */
    private float lastTouchX=0;

    /**
     * 选中回调
     */
    OnWeightSelectedListener listener;


    public WeightListView(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    public WeightListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public WeightListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }

    public void setListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the last point. requestLayout is needed because the width and pixels per unit depend
     * on the data. After 300 ms the post scrolls to itemSpacing*(n-1), the last point's snap
     * offset.
     */
    public void setWeightData(List<WeightInfoBean> weights,float maxWeight){
        this.weights=weights;
        this.maxWeight=maxWeight;
        if (weights!=null&&weights.size()>0){
            selectedIndex=weights.size()-1;
        }else {
            selectedIndex=-1;
        }
        //刷新画面，将最后一个数据点显示在中轴上
        requestLayout();
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refers to the list passed to setWeightData, not whatever the field holds when
                // the post runs.
                scrollTo((int) (itemSpacing*((weights == null ? 0 : weights.size())-1)), 0);
            }
        },300);

    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        topMargin= ScreenUtil.dp2px(context,5);
        bottomMargin= ScreenUtil.dp2px(context,5);
        // Padding is one screen width and leftOffset half of it, so at scrollX 0 the first point
        // lies half a screen from the view's left edge.
        edgePadding= ScreenUtil.getScreenWidth(context);
        leftOffset=edgePadding/2;
        itemSpacing=ScreenUtil.dp2px(context,51);
        strokeWidth=ScreenUtil.dp2px(context,1.5F);
        pointRadius=ScreenUtil.dp2px(context,2.5F);
        selectedPointRadius=ScreenUtil.dp2px(context,4.5F);

        curvePaint=new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(Color.parseColor("#3b8dcc"));
        curvePaint.setStyle(Paint.Style.STROKE);

        pointPaint=new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor("#4fe0c7"));
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);

        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#4fe0c7"));
        fillPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Height comes from the spec size whatever its mode; width is derived from the data and
     * ignores the width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //控件的高由外界决定
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        //计算控件的宽
        if (weights!=null&&weights.size()>0){
            // Example: screen 1080 px, itemSpacing 153 px and 5 points give a width of 1080 +
            // 153*4 = 1692. That leaves a scroll range of 612, exactly the last point's snap
            // offset.
            contentWidth=edgePadding+itemSpacing*(weights.size()-1);
        }else {
            contentWidth=edgePadding;
        }
        //设置控件的大小
        setMeasuredDimension((int) contentWidth, (int) viewHeight);
        //计算每一公斤对应的像素值
        pixelsPerUnit=(viewHeight-topMargin-bottomMargin)/maxWeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (weights!=null&&weights.size()>0){
            Path curvePath=new Path();//曲线线段
            Path fillPath=new Path();//填充区域
            int size=weights.size();
            for (int i = 0; i < size; i++) {
                Point p0=pointAt(i,weights.get(i).getWeight());
                Point p1=null;
                // For the last point, p1 is p0 itself, so the final cubicTo is zero-length and the
                // loop needs no special case.
                if (i<size-1){
                    p1=pointAt(i+1,weights.get(i+1).getWeight());
                }else {
                    p1=p0;
                }
                //控制点的x取两个数据点的中点，y分别与两个数据点相同
                Point point0=new Point();
                Point point1=new Point();
                // Both control points take the midpoint x and keep their own endpoint's y, so the
                // curve leaves and enters each point horizontally. For example, (540,123) and
                // (693,96) give controls (616,123) and (616,96).
                point0.x=(p0.x+p1.x)/2;
                point0.y=p0.y;
                point1.x=point0.x;
                point1.y=p1.y;
                //第一个数据点，设置起点
                if (i==0){
                    // fillPath repeats every curve segment of curvePath and is closed along the
                    // bottom after the loop.
                    curvePath.moveTo(p0.x,p0.y);
                    fillPath.moveTo(p0.x,p0.y);
                }
                //贝塞尔曲线计算需要起点、终点当前点、两个控制点来决定

                curvePath.cubicTo(point0.x,point0.y,point1.x,point1.y,p1.x,p1.y);
                fillPath.cubicTo(point0.x,point0.y,point1.x,point1.y,p1.x,p1.y);
            }
            // The fill drops from the last point to the bottom edge, runs back under the first
            // point and rises to it. Its gradient shader is rebuilt on every draw, spanning
            // topMargin to the view's bottom.
            WeightInfoBean fb=weights.get(0);
            WeightInfoBean lb=weights.get(size-1);
            Point f=pointAt(0, fb.getWeight());
            Point l=pointAt(size-1, lb.getWeight());
            //绘制填充区的渐变
            fillPaint.setShader(new LinearGradient(0, topMargin, 0, viewHeight, Color.parseColor("#4d3b8dcc"), Color.parseColor("#003b8dcc"), Shader.TileMode.CLAMP));
            //包围起填充区域
            fillPath.lineTo(l.x,viewHeight);
            fillPath.lineTo(f.x,viewHeight);
            fillPath.lineTo(f.x,f.y);

            //绘制填充区域//绘制曲线
            canvas.drawPath(fillPath,fillPaint);
            canvas.drawPath(curvePath,curvePaint);

            //绘制数据点
            for (int i = 0; i < weights.size(); i++) {
                // Dots are drawn after both paths so they cover the curve; the one at
                // selectedIndex uses the larger radius.
                Point p=pointAt(i,weights.get(i).getWeight());
                if (i==selectedIndex){
                    canvas.drawCircle(p.x,p.y, selectedPointRadius,pointPaint);
                }else {
                    canvas.drawCircle(p.x,p.y, pointRadius,pointPaint);
                }
            }

        }
    }

    /**
     * 根据weight值，返回数据点对应坐标
     * @param index
     * @param weight
     * @return
     */
    private Point pointAt(int index,float weight){
        Point point=new Point();
        point.x= (int) (leftOffset+(index)*itemSpacing);
        // y grows downward: maxWeight maps to topMargin and 0 maps to viewHeight - bottomMargin.
        // With height 300, 15 px margins and maxWeight 100, pixelsPerUnit is 2.7, so weight 60
        // lands at 15 + 40*2.7 = 123. Point truncates both coordinates to int.
        point.y= (int) (topMargin+(maxWeight-weight)*pixelsPerUnit);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared whole, so every action other than DOWN and MOVE, including up
        // and cancel, falls to the snapping branch.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            //手指按下->记录touch点
            lastTouchX=event.getX();
        }else if (event.getAction()==MotionEvent.ACTION_MOVE){
            //手指滑动->累计滑动距离
            float x=event.getX();
            // Moving the finger left gives a positive offset. The clamp keeps scrollX within
            // 0..contentWidth-edgePadding, that is 0..itemSpacing*(n-1). For example, scrollX 600
            // in a 612 range cuts an offset of 30 to 12.
            float offset=lastTouchX-x;
            int scrollX=getScrollX();
            //手指滑到组件移动边界
            if (scrollX+offset>contentWidth-edgePadding){
                offset=contentWidth-edgePadding-scrollX;//移动到组件末端
            }else if (scrollX+offset<0){
                offset=-scrollX;//移动到组件起点
            }
            scrollBy((int)offset,0);
            lastTouchX=x;
        }else {
            //手指松开->移动到组件移动的最近位置
            float scrollX= getScrollX();
            // The nearest point: scrollX 230, itemSpacing 153 gives 1.5 -> index 2.
            selectedIndex = Math.round(scrollX / itemSpacing);
            // With data, the index is clamped to a valid point and the view scrolls by the
            // remainder so that point sits exactly at its snap offset; with no data the selection
            // becomes -1.
            if (weights!=null&&weights.size()>0){
                if (selectedIndex<0){
                    selectedIndex=0;
                }else if (selectedIndex>weights.size()-1){
                    selectedIndex=weights.size()-1;
                }
                //从新绘制视图
                invalidate();
                scrollBy((int)(selectedIndex*itemSpacing-scrollX),0);
            }else {
                selectedIndex=-1;
            }
            lastTouchX=0;
            if (listener!=null){
                if (weights!=null&&selectedIndex>-1&&selectedIndex<weights.size()){
                    // The reported y is the point's height above the bottom edge, e.g. 300 - 123 =
                    // 177. With no valid selection, viewHeight is reported.
                    float y=viewHeight-(topMargin+(maxWeight-weights.get(selectedIndex).getWeight())*pixelsPerUnit);
                    listener.onWeightSelected(selectedIndex,y);
                }else {
                    listener.onWeightSelected(selectedIndex,viewHeight);
                }

            }
        }

        return true;
    }

    /**
     * 体重选中回调，返回选中点的index和y坐标
     */
    public interface OnWeightSelectedListener{
        void onWeightSelected(int index, float y);
    }
}
