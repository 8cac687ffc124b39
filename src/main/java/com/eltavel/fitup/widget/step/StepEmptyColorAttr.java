/*
 * Skin colour deployer for StepView: the colour from the skin loader goes to setEmptyColor, and
 * other view types are ignored without error.
 */
package com.eltavel.fitup.widget.step;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_empty": the skin's colour goes to StepView.setEmptyColor.
 */
public class StepEmptyColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof StepView) {
            ((StepView) view).setEmptyColor(color);
        }
    }
}
