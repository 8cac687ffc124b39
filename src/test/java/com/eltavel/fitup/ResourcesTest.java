package com.eltavel.fitup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void valuesArtFontsAndSkinReadBackThroughTheAppResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        assertEquals("Male", res.getString(R.string.app_male));
        // TimerDbHelper seeds its presets as "#id_2131624601".."#id_2131624610"
        assertEquals("Nap", res.getString(2131624601));
        assertEquals("Movie", res.getString(2131624610));
        assertEquals(0xFFE53935, res.getColor(R.color.colorLimit));
        TypedValue value = new TypedValue();
        res.getValue(R.dimen.height_driver, value, true);
        assertEquals(0.5f, value.getFloat(), 0f);
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.icon_share);
        assertTrue(bitmap.getWidth() > 0);
        assertNotNull(Typeface.createFromAsset(context.getAssets(), "fonts/DINOT-Medium.ttf"));
        InputStream skin = context.getAssets().open("skins/themeDark.apk");
        assertTrue(skin.read() == 'P');
        skin.close();
    }
}
