/*
 * A dialog in the fullDialog style whose window is centred, spans the screen's width and wraps its
 * content's height.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.eltavel.fitup.R;

/**
 * Dialog in the app's full-width style: no title, transparent window, as wide as the screen and
 * as tall as the content set into it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.fullDialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // MATCH_PARENT width replaces the usual narrower dialog width, and WRAP_CONTENT lets
            // the height follow whatever content is set later.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
