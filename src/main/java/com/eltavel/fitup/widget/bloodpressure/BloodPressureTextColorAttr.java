/*
 * deploy accepts any View, and only a BloodPressureView gets the colour; every other view type is
 * passed over unchanged, with no error.
 */
package com.eltavel.fitup.widget.bloodpressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_bp_text": the skin's colour goes to BloodPressureView.setTextColor.
 */
public class BloodPressureTextColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof BloodPressureView) {
            ((BloodPressureView) view).setTextColor(color);
        }
    }
}
