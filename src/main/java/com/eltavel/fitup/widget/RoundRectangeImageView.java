/*
 * Clips the image to a rectangle whose four corners are rounded with a fixed 3.3 dp radius,
 * setting that clip on the canvas before the normal image drawing runs.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.eltavel.fitup.utils.ScreenUtil;

public class RoundRectangeImageView extends AppCompatImageView {
    private float [] cornerRadii;
    private Context context;
    public RoundRectangeImageView(Context context) {
        super(context);
        this.context=context;
        initCornerRadii();
    }

    public RoundRectangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initCornerRadii();
    }

    public RoundRectangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initCornerRadii();
    }
    /**
     * Path.addRoundRect takes eight values, an x and a y radius for each corner, so repeating one
     * radius gives four equal circular corners.
     */
    private void initCornerRadii(){
        float radius=ScreenUtil.dp2px(context,3.3f);
        cornerRadii=new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
    }

    /**
     * 重写onDraw方法，每次绘制之前自动调用
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path(); // 用于剪切的路径

        // The clip covers the full view size, so padding lies inside the rounded area.
        int w = getWidth();
        int h = getHeight();

        // 顺时针添加四个角度, 相当于添加了一个四角全部为圆角的矩形
        path.addRoundRect(
                new RectF(0, 0, w, h),
                cornerRadii, Path.Direction.CW);

        canvas.clipPath(path); // 执行剪切

        super.onDraw(canvas);
    }
}
