/*
 * Inflates every XML file in the app's layout folder under AppTheme and fails naming the first
 * layout that cannot be inflated.
 */
package com.eltavel.fitup;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // the app's own layouts; R.layout also lists the support libraries' ones
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length > 0);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // A FrameLayout parent with attachToRoot false gives layout params without adding
                // the view. NoSuchFieldException for an unmatched name is checked and ends the
                // test uncaught.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException | LinkageError e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
