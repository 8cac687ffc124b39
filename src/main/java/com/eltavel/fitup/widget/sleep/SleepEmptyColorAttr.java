/*
 * Skin colour deployer for SleepView: the colour from the skin loader goes to setEmptyColor, and
 * other view types are ignored without error.
 */
package com.eltavel.fitup.widget.sleep;

import android.view.View;

import com.eltavel.fitup.widget.SleepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_sleep_empty": the skin's colour goes to SleepView.setEmptyColor.
 */
public class SleepEmptyColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof SleepView) {
            ((SleepView) view).setEmptyColor(color);
        }
    }
}
