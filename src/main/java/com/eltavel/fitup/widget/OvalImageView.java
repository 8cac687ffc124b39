/*
 * Clips the image to a rectangle with its top two corners rounded by 3.3dp and square bottom
 * corners, then runs the normal image drawing inside that clip.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.eltavel.fitup.utils.ScreenUtil;

public class OvalImageView extends AppCompatImageView {

    private float[] cornerRadii;
    private Context context;

    public OvalImageView(Context context) {
        super(context);
        this.context = context;
        initCornerRadii();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCornerRadii();
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initCornerRadii();
    }

    private void initCornerRadii() {
        float radius = ScreenUtil.dp2px(context, 3.3f);
        // The values are x and y radii for top-left, top-right, bottom-right and bottom-left in
        // that order, so only the top corners are rounded.
        cornerRadii = new float[]{radius,radius,radius,radius,0,0,0,0};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 只裁剪出上方两个圆角
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // The path is rebuilt from the current size on each draw, so a resize needs no extra step.
        path.addRoundRect(new RectF(0,0,width,height),cornerRadii,Path.Direction.CW);
        canvas.clipPath(path);
        // The clip has to be set before super.onDraw so that the image is drawn inside it.
        super.onDraw(canvas);
    }
}
