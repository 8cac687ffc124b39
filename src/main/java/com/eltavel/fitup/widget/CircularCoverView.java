/*
 * Paints cover-coloured corner pieces so that content beneath appears to have rounded corners,
 * each corner with its own radius. onDraw opens an offscreen layer and first draws quarter-circle
 * wedges at the four corners. It then draws cover-coloured squares of the same radii with SRC_OUT,
 * so only the part of each square outside its wedge survives. Radii and colour come from styled
 * attributes, or later from setCorners and setCoverColor.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;

public class CircularCoverView extends View {

    private int coverLeft = 30;
    private int coverBottom = 30;
    private int coverRight = 30;
    private int coverBottomRight = 30;
    private int coverColor = 0xffeaeaea;

    public CircularCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        // Values are read by position in the styleable array: 0 colour, 1 bottom, 2 left, 3
        // bottom-right, 4 right. Reordering the styleable's attributes changes which field each
        // one fills.
        coverLeft = typedArray.getDimensionPixelSize(2, coverLeft);
        coverBottom = typedArray.getDimensionPixelSize(1, coverBottom);
        coverRight = typedArray.getDimensionPixelSize(4, coverRight);
        coverBottomRight = typedArray.getDimensionPixelSize(3, coverBottomRight);
        coverColor = typedArray.getColor(0, coverColor);
    }

    public CircularCoverView(Context context) {
        this(context, null, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Parameters come in the order left, right, bottom, bottomRight. Here "bottom" is the
     * bottom-left corner and "right" is the top-right one. The new values appear on the next
     * onDraw; no redraw is requested here.
     */
    public void setCorners(int left, int right, int bottom, int bottomRight) {
        coverLeft = left;
        coverRight = right;
        coverBottom = bottom;
        coverBottomRight = bottomRight;
    }

    public void setCoverColor(@ColorInt int color) {
        coverColor = color;
    }

    private Bitmap createCircleMask(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only this paint's alpha matters, because SRC_OUT keeps the source where the destination
        // is transparent and never shows the destination colour.
        paint.setColor(0xffffcc44);
        // Each wedge is a quarter of a circle whose bounding box has a side of twice the radius at
        // its corner. For example, start 180 with sweep 90 covers the top-left quadrant of a
        // circle of radius coverLeft.
        canvas.drawArc(new RectF(0, 0, coverLeft * 2, coverLeft * 2), 180, 90, true, paint);
        // Bottom-left wedge, of radius coverBottom, sweeping from 90 to 180 degrees.
        canvas.drawArc(new RectF(0, getHeight() - coverBottom * 2, coverBottom * 2, getHeight()), 90, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - coverRight * 2, 0, getWidth(), coverRight * 2), 270, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - coverBottomRight * 2, getHeight() - coverBottomRight * 2,
                getWidth(),
                getHeight()
        ), 0, 90, true, paint);
        return bm;
    }

    private Bitmap createRectMask(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        // Each square has a side equal to its corner's radius, so it spans exactly the wedge plus
        // the corner area outside the arc.
        canvas.drawRect(new RectF(0, 0, coverLeft, coverLeft), paint);
        canvas.drawRect(new RectF(0, getHeight() - coverBottom, coverBottom, getHeight()), paint);
        canvas.drawRect(new RectF(getWidth() - coverRight, 0, getWidth(), coverRight), paint);
        canvas.drawRect(new RectF(getWidth() - coverBottomRight, getHeight() - coverBottomRight,
                getWidth(),
                getHeight()
        ), paint);
        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        // The layer isolates the mask so SRC_OUT combines only with the wedges and not with pixels
        // under the view. restoreToCount then blends the finished corners over the content.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Bitmap circleMaskBitmap = createCircleMask(getWidth(), getHeight());
        // The wedges become the destination that the next draw is composited against.
        canvas.drawBitmap(circleMaskBitmap, 0, 0, paint);
        // Keeps the cover color only outside the rounded corner arcs
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Bitmap rectMaskBitmap = createRectMask(getWidth(), getHeight());
        canvas.drawBitmap(rectMaskBitmap, 0, 0, paint);
        // Clearing the xfermode happens before restoring the layer.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

}
