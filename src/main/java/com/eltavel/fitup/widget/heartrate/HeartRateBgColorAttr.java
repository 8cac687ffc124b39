/*
 * deploy takes any View, but only a HeartRateView receives the colour; views of other types are
 * left as they are, with no error.
 */
package com.eltavel.fitup.widget.heartrate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_hr_bg": the skin's colour goes to HeartRateView.setBgColor.
 */
public class HeartRateBgColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof HeartRateView) {
            ((HeartRateView) view).setBgColor(color);
        }
    }
}
