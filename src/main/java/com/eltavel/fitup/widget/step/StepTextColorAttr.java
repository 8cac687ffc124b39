/*
 * Skin colour deployer for StepView: the colour from the skin loader goes to setTextColor, and
 * other view types are ignored without error.
 */
package com.eltavel.fitup.widget.step;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_text": the skin's colour goes to StepView.setTextColor.
 */
public class StepTextColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof StepView) {
            ((StepView) view).setTextColor(color);
        }
    }
}
