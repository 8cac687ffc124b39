/*
 * Setting and read results carried in ScreenLightData's status field.
 */
package com.evmero.protocol.model.enums;

public enum EScreenLight {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
}
