/*
 * Pairs an EScreenLight result with a ScreenSetting, both fixed at construction and exposed
 * through getters.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;

public class ScreenLightData {
    private EScreenLight status;
    private ScreenSetting screenSetting;

    /**
     * Either argument may be null, and toString then prints "null" for it instead of throwing.
     */
    public ScreenLightData(EScreenLight status, ScreenSetting screenSetting) {
        this.status = status;
        this.screenSetting = screenSetting;
    }

    public EScreenLight getStatus() {
        return status;
    }

    public ScreenSetting getScreenSetting() {
        return screenSetting;
    }

    @Override
    public String toString() {
        return "ScreenLightData{" +
                "status=" + status +
                ", screenSetting=" + screenSetting +
                '}';
    }
}
