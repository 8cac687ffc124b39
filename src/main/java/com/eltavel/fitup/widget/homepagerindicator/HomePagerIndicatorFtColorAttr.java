/*
 * Skin colour deployer for HomePagerIndicator2: the skin loader's colour is passed to setFtColor,
 * and a view of any other type receives nothing and stays unchanged.
 */
package com.eltavel.fitup.widget.homepagerindicator;

import android.view.View;

import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.wind.me.xskinloader.ColorAttrDeployer;

/**
 * Skin attribute "color_home_ind_ft": the skin's colour goes to HomePagerIndicator2.setFtColor.
 */
public class HomePagerIndicatorFtColorAttr implements ColorAttrDeployer {

    @Override
    public void deploy(View view, int color) {
        if (view instanceof HomePagerIndicator2) {
            ((HomePagerIndicator2) view).setFtColor(color);
        }
    }
}
