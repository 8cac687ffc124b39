/*
 * Setting types used by AllSetSetting, with SPO2H_NIGHT_AUTO_DETECT as its only constant.
 */
package com.evmero.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
