package com.wind.me.xskinloader;

import android.view.View;

/**
 * Stand-in for XSkinLoader's attribute deployer type (not served): sets one skin colour on a view
 * when the view is the widget this attribute belongs to, and leaves any other view alone.
 */
public interface ColorAttrDeployer {

    void deploy(View view, int color);
}
