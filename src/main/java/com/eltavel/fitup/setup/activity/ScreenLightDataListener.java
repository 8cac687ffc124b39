/*
 * Applies the screen brightness setting read back from the band to LightControlActivity. A
 * successful read whose six values equal the fixed auto pattern turns the auto switch on and hides
 * the manual controls. Any other setting turns the switch off and maps otherLevel onto the seek
 * bar. A failed read is only logged, and a null report or null setting changes nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;

class ScreenLightDataListener implements IScreenLightListener {
    final LightControlActivity activity;

    ScreenLightDataListener(LightControlActivity lightControlActivity) {
        this.activity = lightControlActivity;
    }

    @Override
    public void onScreenLightDataChange(ScreenLightData screenLightData) {
        if (screenLightData != null) {
            if (screenLightData.getStatus() == EScreenLight.READ_SUCCESS) {
                ScreenSetting setting = screenLightData.getScreenSetting();
                if (setting != null) {
                    String settingStr = setting.toString();
                    Logger.info("LightControlActivity", "setting=" + settingStr);
                    int startHour = setting.getStartHour();
                    int startMinute = setting.getStartMinute();
                    int endHour = setting.getEndHour();
                    int endMinute = setting.getEndMinute();
                    int level = setting.getLevel();
                    int otherLevel = setting.getOtherLeverl();
                    // This is the pattern NightModeSwitchListener sends: start 22:00, end 7:00,
                    // level 2, other level 4. A difference in any one value counts as manual.
                    if (startHour == 22 && startMinute == 0 && endHour == 7 && endMinute == 0 && level == 2 && otherLevel == 4) {
                        activity.autoAdjust = true;
                        activity.autoAdjustSwitch.setChecked(true);
                        activity.handAdjustLayout.setVisibility(View.INVISIBLE);
                    } else {
                        activity.autoAdjust = false;
                        activity.autoAdjustSwitch.setChecked(false);
                        // Maps otherLevel to a seek bar value: 1 gives 0, 4 gives 42 (42.855
                        // truncated), and 8 gives 99.
                        int progress = (int) (14.285 * (otherLevel - 1));
                        activity.lightSeekBar.setCur(progress);
                        activity.handAdjustLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Logger.info("LightControlActivity", "read light fail");
            }
        }
    }
}
