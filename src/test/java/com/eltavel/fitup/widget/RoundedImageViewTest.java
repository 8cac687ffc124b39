/*
 * Robolectric test that builds a RoundedImageView from layout attributes, draws a solid red 100 by
 * 100 bitmap through it, and checks that a corner came out transparent while the middle kept the
 * image.
 */
package com.eltavel.fitup.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes Robolectric really rasterise the drawing, so the pixels read back show
 * what the view drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedImageViewTest {

    @Test
    public void layoutAttributesRoundTheCornersOfTheImage() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.riv_corner_radius, "30px")
                .addAttribute(R.attr.riv_border_width, "2px")
                .build();
        RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(30f, view.getCornerRadius(), 0f);
        assertEquals(2f, view.getBorderWidth(), 0f);

        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        view.setImageBitmap(image);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));

        // Pixel (1,1) is about 41 px from the centre (30,30) of the 30 px corner arc, so it falls
        // outside the rounded shape and stays transparent.
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(Color.RED, shown.getPixel(50, 50));
    }
}
