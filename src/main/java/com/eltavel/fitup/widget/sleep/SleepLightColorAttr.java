/*
 * Skin colour deployer for SleepView: the colour from the skin loader goes to setLightColor, and
 * other view types are ignored without error.
 */
package com.eltavel.fitup.widget.sleep;

import android.view.View;

import com.eltavel.fitup.widget.SleepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_sleep_light": the skin's colour goes to SleepView.setLightColor.
 */
public class SleepLightColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof SleepView) {
            ((SleepView) view).setLightColor(color);
        }
    }
}
