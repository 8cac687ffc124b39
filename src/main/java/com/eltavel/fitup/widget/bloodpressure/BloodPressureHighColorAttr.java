/*
 * deploy accepts any View, and only a BloodPressureView gets the colour; every other view type is
 * passed over unchanged, with no error.
 */
package com.eltavel.fitup.widget.bloodpressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_bp_high": the skin's colour goes to BloodPressureView.setHighColor.
 */
public class BloodPressureHighColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof BloodPressureView) {
            ((BloodPressureView) view).setHighColor(color);
        }
    }
}
