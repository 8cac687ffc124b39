/*
 * Turns the seek bar's progress into a brightness level from 1 to 8 and hands it to the light
 * control activity inside a screen setting.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.model.settings.ScreenSetting;

/**
 * 亮度滑块监听
 */
class BrightnessSeekBarListener implements CustomSeekBar.OnProgressChangeListener {

    private final LightControlActivity activity;

    BrightnessSeekBarListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int progress) {
        // The level is progress divided by 14.285, plus one, truncated: 0 gives 1, 50 gives 4
        // (from 4.5) and 100 gives 8; the checks below clamp any other input to 1 to 8.
        int i = (int) ((progress / 14.285) + 1);
        if (i < 1) {
            i = 1;
        } else if (i > 8) {
            i = 8;
        }
        ScreenSetting ss = new ScreenSetting(22, 0, 7, 0, 2, i);
        activity.sendScreenLight(ss);
    }
}
