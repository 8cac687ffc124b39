/*
 * deploy takes any View, but only a BloodPressureView receives the colour; views of other types
 * are left as they are, with no error.
 */
package com.eltavel.fitup.widget.bloodpressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_bp_low": the skin's colour goes to BloodPressureView.setLowColor.
 */
public class BloodPressureLowColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof BloodPressureView) {
            ((BloodPressureView) view).setLowColor(color);
        }
    }
}
