/*
 * Paints a bitmap through a BitmapShader inside a rounded rectangle or an oval, with an optional
 * stroked border. Changes that affect placement (bounds, scale type and border width) run
 * updateShaderMatrix. That method computes borderRect and a matrix that maps the bitmap into it,
 * and marks the shader for rebuilding. draw rebuilds the shader only when marked, then fills
 * drawableRect and strokes borderRect. fromBitmap and fromDrawable wrap existing images, and
 * fromDrawable descends into the layers of a LayerDrawable.
 */
package com.eltavel.fitup.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap with rounded corners (or as an oval) and an optional border, placed in its bounds
 * by the image view's scale type. The bitmap is painted through a shader, so the tile modes apply
 * where it does not fill the shape.
 */
public class RoundedDrawable extends Drawable {
    /**
     * Must not be null, because the constructor reads its size; fromBitmap is the entry point that
     * accepts null.
     */
    private final Bitmap bitmap;
    /**
     * The bitmap's own size at the origin, the source rectangle of every mapping in
     * updateShaderMatrix.
     */
    private final RectF bitmapRect;
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    /**
     * Holds the last bounds as floats; it stays empty until onBoundsChange runs.
     */
    private final RectF bounds = new RectF();
    /**
     * drawableRect is the filled shape and borderRect the stroked one; updateShaderMatrix always
     * leaves them equal.
     */
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    /**
     * Starts true so the first draw builds a shader; it is set again whenever the matrix or the
     * tile modes change.
     */
    private boolean rebuildShader = true;
    private float cornerRadius;
    private float borderWidth;
    private boolean oval;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Takes the border colour for the current state, or black if the list has none for it.
        borderPaint.setColor(borderColors.getColorForState(getState(), Color.BLACK));
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // Null in gives null out.
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Wraps the drawable (each layer of a LayerDrawable); one with no size of its own, such as a
     * colour, is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // Null and already-rounded drawables come back unchanged, so wrapping twice has no further
        // effect.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                // Each layer is replaced in place and the same LayerDrawable is returned; a nested
                // LayerDrawable recurses.
                ld.setDrawable(i, fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        Bitmap bm = toBitmap(drawable);
        // A drawable without an intrinsic size, such as a colour, gets no bitmap and is returned
        // unwrapped.
        return bm == null ? drawable : new RoundedDrawable(bm);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's bitmap is used directly, and nothing new is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Other drawables are drawn once at their intrinsic size, so a 48x48 vector becomes a
        // 48x48 bitmap; setBounds changes the source drawable's bounds as a side effect.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bm;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        // Null falls back to FIT_CENTER, the default.
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // The matrix is recomputed only when the type actually changes.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        // The radius is read only at draw time, so no placement update is needed; in oval mode it
        // is ignored.
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // The width changes the inset of borderRect, so placement is recomputed; the stroke is
        // centred on borderRect, and half of it covers the image's edge.
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColors(ColorStateList colors) {
        // Null colours become a colour list of 0, a fully transparent border.
        borderColors = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColors.getColorForState(getState(), Color.BLACK));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setTileModeX(Shader.TileMode mode) {
        // A new tile mode needs only a new shader; placement stays the same.
        if (tileModeX != mode) {
            tileModeX = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    public RoundedDrawable setTileModeY(Shader.TileMode mode) {
        if (tileModeY != mode) {
            tileModeY = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The integer bounds are copied as floats before placement is recomputed.
        bounds.set(rect);
        updateShaderMatrix();
    }

    @Override
    public boolean isStateful() {
        // The drawable is stateful only when the border colours vary by state; views pass their
        // state only to stateful drawables.
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Unlike the constructor, a state with no colour falls back to 0, which is transparent;
        // returning true asks for a redraw.
        int color = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return false;
    }

    private void updateShaderMatrix() {
        // borderRect is inset by half the border width, so the stroke centred on it ends at the
        // bounds edge.
        float half = borderWidth / 2;
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                borderRect.set(bounds);
                borderRect.inset(half, half);
                // CENTER does not scale; the offset is rounded to whole pixels, so a 100 px rect
                // with a 60 px bitmap gives (100 - 60) × 0.5 + 0.5 = 20.5, which becomes 20.
                shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapRect.width()) * 0.5f + 0.5f),
                        (int) ((borderRect.height() - bitmapRect.height()) * 0.5f + 0.5f));
                break;
            case CENTER_CROP: {
                borderRect.set(bounds);
                borderRect.inset(half, half);
                // CENTER_CROP takes the larger scale so the bitmap covers both directions. A 50x50
                // bitmap in a 200x100 rect gets max(4, 2) = 4 and becomes 200x200, and dy = (100 -
                // 200) / 2 = -50 crops 50 px at the top and at the bottom.
                float scale = Math.max(borderRect.width() / bitmapRect.width(), borderRect.height() / bitmapRect.height());
                float dx = (borderRect.width() - bitmapRect.width() * scale) * 0.5f;
                float dy = (borderRect.height() - bitmapRect.height() * scale) * 0.5f;
                shaderMatrix.setScale(scale, scale);
                // The rounded offsets are shifted by half the border width to make up for the
                // inset taken earlier.
                shaderMatrix.postTranslate((int) (dx + 0.5f) + half, (int) (dy + 0.5f) + half);
                break;
            }
            case CENTER_INSIDE: {
                // CENTER_INSIDE never enlarges: a 100x100 bitmap in 300x200 bounds keeps scale 1
                // with dx 100 and dy 50, while a 400x200 bitmap in the same bounds gets 0.75.
                float scale = Math.min(1f, Math.min(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height()));
                float dx = (int) ((bounds.width() - bitmapRect.width() * scale) * 0.5f + 0.5f);
                float dy = (int) ((bounds.height() - bitmapRect.height() * scale) * 0.5f + 0.5f);
                // borderRect wraps only the placed image, so the shape and border hug the image
                // rather than the bounds.
                borderRect.set(bounds.left + dx, bounds.top + dy, bounds.left + dx + bitmapRect.width() * scale,
                        bounds.top + dy + bitmapRect.height() * scale);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_XY:
                borderRect.set(bounds);
                borderRect.inset(half, half);
                // FIT_XY stretches the bitmap to fill, ignoring its aspect ratio.
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            default: {
                // FIT_START and FIT_END map to their matching fit; FIT_CENTER, and also MATRIX,
                // land on CENTER.
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                borderRect.set(bitmapRect);
                Matrix place = new Matrix();
                // place maps the bitmap into bounds while keeping its aspect ratio, and mapRect
                // shows where it lands: a 100x50 bitmap in 200x200 bounds centred becomes 200x100
                // at y 50.
                place.setRectToRect(bitmapRect, bounds, fit);
                place.mapRect(borderRect);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
        }
        // The fill and the border share one rect, and the flag makes the next draw apply the new
        // matrix.
        drawableRect.set(borderRect);
        rebuildShader = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader is built lazily at draw time, once per change, rather than in each setter.
        if (rebuildShader) {
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            // The matrix is set only when both modes are CLAMP; with any other mode the bitmap
            // tiles at its own pixel size, with no scale or offset.
            if (tileModeX == Shader.TileMode.CLAMP && tileModeY == Shader.TileMode.CLAMP) {
                shader.setLocalMatrix(shaderMatrix);
            }
            bitmapPaint.setShader(shader);
            rebuildShader = false;
        }
        if (oval) {
            // Only the part of the mapped bitmap inside the oval shows; the border is drawn
            // afterwards so it lies on top.
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            // A corner radius of 0 gives a plain rectangle.
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha applies only to the image; the border keeps its own colour's alpha.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The colour filter also applies only to the image, not to the border.
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, whatever the scale type or border.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
