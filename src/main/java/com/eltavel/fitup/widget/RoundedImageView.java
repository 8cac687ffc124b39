/*
 * Image view that passes each image, and the background when mutateBackground is set, through
 * RoundedDrawable.fromDrawable or fromBitmap. It pushes its corner radius, border width and
 * colours, oval flag, tile modes and scale type into any resulting RoundedDrawable, including
 * those inside a LayerDrawable. Each setter stores its value, reapplies it through updateDrawable
 * and updateBackgroundDrawable, and redraws; most skip all work when the value is unchanged. The
 * superclass's scale type is forced to FIT_XY for every type except MATRIX, while the requested
 * type is kept in a field and reported by getScaleType.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.eltavel.fitup.R;

public class RoundedImageView extends AppCompatImageView {
    public static final String TAG = "RoundedImageView";
    public static final float DEFAULT_BORDER_WIDTH = 0;
    public static final float DEFAULT_CORNER_RADIUS = 0;
    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;
    private static final int TILE_MODE_UNSET = -2;
    private static final int TILE_MODE_CLAMP = 0;
    private static final int TILE_MODE_REPEAT = 1;
    private static final int TILE_MODE_MIRROR = 2;
    /**
     * Indexed by the integer read from the first styleable attribute, so the order here must match
     * the order of that attribute's values.
     */
    private static final ScaleType[] SCALE_TYPES = new ScaleType[]{
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };
    /**
     * drawable is the converted image handed to the superclass; backgroundDrawable is the last
     * background set through setBackgroundDrawable, converted only while mutateBackground is true.
     */
    private Drawable drawable, backgroundDrawable;
    private ScaleType scaleType;
    private int resourceId;
    private float cornerRadius = DEFAULT_CORNER_RADIUS;
    private float borderWidth = DEFAULT_BORDER_WIDTH;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;
    private boolean mutateBackground = false;
    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;
    private ColorFilter colorFilter = null;
    /**
     * hasColorFilter records that a filter was set, and colorFilterDirty that it still has to be
     * put onto the drawable; applyColorFilter reads both.
     */
    private boolean hasColorFilter = false;
    private boolean colorFilterDirty = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * @see ImageView#ImageView(Context, android.util.AttributeSet, int)
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the styleable array: 0 scale type, 1 border colour, 2
        // border width, 3 corner radius, 4 mutate background, 5 oval, 6 to 8 tile modes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        int index = a.getInt(0, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }
        cornerRadius = a.getDimensionPixelSize(3, -1);
        borderWidth = a.getDimensionPixelSize(2, -1);
        // don't allow negative values for radius and border
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        if (borderWidth < 0) {
            borderWidth = 0;
        }
        borderColors = a.getColorStateList(1);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        mutateBackground = a.getBoolean(4, false);
        oval = a.getBoolean(5, false);

        // The shared tile mode is applied first so the per-axis values at 7 and 8 can override it;
        // for example 6 = 1 (repeat) and 7 = 2 (mirror) gives mirror on X and repeat on Y.
        int tileMode = a.getInt(6, TILE_MODE_UNSET);
        if (tileMode != TILE_MODE_UNSET) {
            setTileModeX(toTileMode(tileMode));
            setTileModeY(toTileMode(tileMode));
        }
        tileMode = a.getInt(7, TILE_MODE_UNSET);
        if (tileMode != TILE_MODE_UNSET) {
            setTileModeX(toTileMode(tileMode));
        }
        tileMode = a.getInt(8, TILE_MODE_UNSET);
        if (tileMode != TILE_MODE_UNSET) {
            setTileModeY(toTileMode(tileMode));
        }
        // Once all attributes are read, the current image and background are reconfigured; the
        // converted background is installed on the superclass only when mutateBackground is set.
        updateDrawable();
        updateBackgroundDrawable(true);
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable);
        }
        a.recycle();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Maps the attribute integers 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value gives
     * null.
     */
    private static Shader.TileMode toTileMode(int value) {
        switch (value) {
            case TILE_MODE_CLAMP:
                return Shader.TileMode.CLAMP;
            case TILE_MODE_REPEAT:
                return Shader.TileMode.REPEAT;
            case TILE_MODE_MIRROR:
                return Shader.TileMode.MIRROR;
            default:
                return null;
        }
    }

    @Override
    protected void drawableStateChanged() {
        // A redraw follows every drawable state change, such as pressed or focused, since
        // borderColors is a ColorStateList whose colour can depend on that state.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The assert runs only when assertions are enabled; otherwise a null type reaches the
        // switch below and throws NullPointerException.
        assert scaleType != null;
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            // Every type except MATRIX is passed to the superclass as FIT_XY, so the image view
            // fits the drawable to its bounds, while the requested type is stored and handed to
            // RoundedDrawable by applyToDrawable; MATRIX goes through unchanged.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            updateDrawable();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing resourceId lets a later setImageResource with any id, including the previous
        // one, load again.
        resourceId = 0;
        this.drawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawable();
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resourceId = 0;
        drawable = RoundedDrawable.fromBitmap(bm);
        updateDrawable();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Repeated calls with the current id do nothing, so the drawable is not reloaded.
        if (resourceId != resId) {
            resourceId = resId;
            drawable = loadResourceDrawable();
            updateDrawable();
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The superclass loads the URI; its drawable is then passed back through setImageDrawable
        // so it is converted and configured like any other image.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    /**
     * Loads resourceId through Resources and passes the result to RoundedDrawable.fromDrawable, or
     * passes null when the id is 0 or loading failed; a failed load is logged and resourceId is
     * reset.
     */
    private Drawable loadResourceDrawable() {
        Drawable d = null;
        Resources rsrc = getResources();
        if (rsrc != null) {
            if (resourceId != 0) {
                try {
                    d = rsrc.getDrawable(resourceId);
                } catch (Exception e) {
                    Log.w(TAG, "Unable to find resource: " + resourceId, e);
                    // Don't try again.
                    resourceId = 0;
                }
            }
            d = RoundedDrawable.fromDrawable(d);
        }
        return d;
    }

    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    private void updateDrawable() {
        applyToDrawable(drawable);
    }

    /**
     * convert is true only where backgroundDrawable is new (the constructor,
     * setBackgroundDrawable, setMutateBackground) and must go through RoundedDrawable; parameter
     * changes pass false and only reapply settings. With mutateBackground false the background is
     * left alone.
     */
    private void updateBackgroundDrawable(boolean convert) {
        if (mutateBackground) {
            if (convert) {
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            applyToDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (colorFilter != cf) {
            colorFilter = cf;
            hasColorFilter = true;
            colorFilterDirty = true;
            applyColorFilter();
            invalidate();
        }
    }

    /**
     * The drawable is mutated before the filter is set, so other drawables sharing its constant
     * state keep their own filter; the mutated instance replaces the field.
     */
    private void applyColorFilter() {
        if (drawable != null && colorFilterDirty) {
            drawable = drawable.mutate();
            if (hasColorFilter) {
                drawable.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Configures a RoundedDrawable with every current setting and reapplies the colour filter, or
     * recurses into each layer of a LayerDrawable; other drawable types are left unchanged.
     */
    private void applyToDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedDrawable) {
                ((RoundedDrawable) drawable)
                        .setScaleType(scaleType)
                        .setCornerRadius(cornerRadius)
                        .setBorderWidth(borderWidth)
                        .setBorderColors(borderColors)
                        .setOval(oval)
                        .setTileModeX(tileModeX)
                        .setTileModeY(tileModeY);
                applyColorFilter();
            } else if (drawable instanceof LayerDrawable) {
                // loop through layers and set drawable parameters
                LayerDrawable ld = (LayerDrawable) drawable;
                int layers = ld.getNumberOfLayers();
                for (int i = 0; i < layers; i++) {
                    applyToDrawable(ld.getDrawable(i));
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The background is stored first so updateBackgroundDrawable can convert it before the
        // superclass receives the result.
        backgroundDrawable = background;
        updateBackgroundDrawable(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadiusDimen(int resId) {
        setCornerRadius(getResources().getDimension(resId));
    }

    public void setCornerRadius(float radius) {
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框的宽度
     */
    public void setBorderWidth(int resId) {
        // Chosen by parameter type: an int is treated as a dimen resource id, so a pixel width
        // passed as an int is looked up as a resource instead.
        setBorderWidth(getResources().getDimension(resId));
    }

    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }
        borderWidth = width;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    /**
     * 设置边框颜色 等价于 setBorderColor(ColorStateList.valueOf(color))
     */
    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * 设置边框的颜色
     */
    public void setBorderColor(ColorStateList colors) {
        // A null argument fails this equals check and then falls back to black below, so null
        // behaves like black.
        if (borderColors.equals(colors)) {
            return;
        }
        borderColors = (colors != null) ? colors : ColorStateList.valueOf(Color.BLACK);
        updateDrawable();
        updateBackgroundDrawable(false);
        // Only a visible border needs a redraw, so with a zero width the colour change is stored
        // without invalidating.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public boolean isOval() {
        return oval;
    }

    /**
     * 设置是否显示为为圆形，默认为false
     */
    public void setOval(boolean oval) {
        // Unlike the other setters, this one reapplies the settings and redraws even when the
        // value is unchanged.
        this.oval = oval;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    /**
     * 设定X轴方向的填充类型
     */
    public void setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX == tileModeX) {
            return;
        }
        this.tileModeX = tileModeX;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    /**
     * 设定Y轴方向的填充类型
     */
    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY == tileModeY) {
            return;
        }
        this.tileModeY = tileModeY;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public boolean isMutateBackground() {
        return mutateBackground;
    }

    /**
     * 设置是否改变background
     */
    public void setMutateBackground(boolean mutate) {
        // Turning mutation on converts the stored background again with convert set to true;
        // turning it off leaves the current background drawable as it is.
        if (mutateBackground == mutate) {
            return;
        }
        mutateBackground = mutate;
        updateBackgroundDrawable(true);
        invalidate();
    }
}
