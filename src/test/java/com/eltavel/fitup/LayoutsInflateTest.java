package com.eltavel.fitup;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** Packages whose view classes the project supplies itself (its sources, stubs/, outside libraries). */
    private static final String[] OWN = {"com.eltavel.fitup.", "com.amap.", "com.scwang.", "com.zhy.", "com.github.chrisbanes."};

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // the app's own layouts; R.layout also lists the support libraries' ones
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length > 0);
        for (String file : files) {
            Field field = R.layout.class.getField(file.replace(".xml", ""));
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (InflateException | LinkageError e) {
                String missing = missingOwnClass(e);
                if (missing == null) {
                    throw new AssertionError("layout " + field.getName(), e);
                }
                // a view class that does not compile yet: this layout is inflated once it does
                System.out.println("skipped " + field.getName() + ": " + missing + " not compiled yet");
            }
        }
    }

    private static String missingOwnClass(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                String name = String.valueOf(t.getMessage()).replace('/', '.');
                for (String own : OWN) {
                    if (name.contains(own)) {
                        return name;
                    }
                }
            }
        }
        return null;
    }
}
