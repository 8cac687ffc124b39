/*
 * Receives the band's reply to a brightness change and shows a success toast on the light control
 * activity when the setting took effect.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;

/**
 * 亮度设置结果监听
 */
class LightStatusListener implements IScreenLightListener {

    private final LightControlActivity activity;

    LightStatusListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenLightDataChange(ScreenLightData sld) {
        // Null data is dropped. Any status other than SETTING_SUCCESS is only logged, so a failure
        // gives the user no message.
        if (sld != null) {
            Logger.log("LightControlActivity", sld.toString());
            if (sld.getStatus() == EScreenLight.SETTING_SUCCESS) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            }
        }
    }
}
