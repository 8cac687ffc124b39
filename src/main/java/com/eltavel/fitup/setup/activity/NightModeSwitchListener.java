/*
 * Reacts to a switch on LightControlActivity. Checking it hides the manual brightness layout;
 * unchecking shows the layout and resets the seek bar to 50.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.evmero.protocol.model.settings.ScreenSetting;

class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LightControlActivity activity;

    NightModeSwitchListener(LightControlActivity lightControlActivity) {
        this.activity = lightControlActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.handAdjustLayout.setVisibility(View.INVISIBLE);
            // Both branches send the same ScreenSetting. ScreenLightDataListener treats exactly
            // these six values as auto mode when the band's setting is read back.
            ScreenSetting screenSetting = new ScreenSetting(22, 0, 7, 0, 2, 4);
            activity.sendScreenLight(screenSetting);
        } else {
            activity.handAdjustLayout.setVisibility(View.VISIBLE);
            activity.lightSeekBar.setCur(50);
            ScreenSetting screenSetting = new ScreenSetting(22, 0, 7, 0, 2, 4);
            activity.sendScreenLight(screenSetting);
        }
    }
}
