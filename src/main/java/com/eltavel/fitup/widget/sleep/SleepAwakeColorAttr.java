/*
 * Skin colour deployer for SleepView: the colour from the skin loader goes to setAwakeColor, and
 * other view types are ignored without error.
 */
package com.eltavel.fitup.widget.sleep;

import android.view.View;

import com.eltavel.fitup.widget.SleepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_sleep_awake": the skin's colour goes to SleepView.setAwakeColor.
 */
public class SleepAwakeColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof SleepView) {
            ((SleepView) view).setAwakeColor(color);
        }
    }
}
