/*
 * Skin colour deployer for StepSleepView: the colour from the skin loader goes to setValueColor,
 * and any view of another type is ignored without error.
 */
package com.eltavel.fitup.widget.stepsleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_value": the skin's colour goes to StepSleepView.setValueColor.
 */
public class StepSleepValueColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof StepSleepView) {
            ((StepSleepView) view).setValueColor(color);
        }
    }
}
