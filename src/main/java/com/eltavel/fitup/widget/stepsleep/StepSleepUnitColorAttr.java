/*
 * Skin colour deployer for StepSleepView: the colour from the skin loader goes to setUnitColor,
 * and any view of another type is ignored without error.
 */
package com.eltavel.fitup.widget.stepsleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_unit": the skin's colour goes to StepSleepView.setUnitColor.
 */
public class StepSleepUnitColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof StepSleepView) {
            ((StepSleepView) view).setUnitColor(color);
        }
    }
}
