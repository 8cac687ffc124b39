/*
 * Device states, either FREE or a DETECT_ mode, held by Spo2hData.
 */
package com.evmero.protocol.model.enums;

public enum EDeviceStatus {
    FREE, DETECT_BP, DETECT_HEART, DETECT_AUTO_FIVE, DETECT_SP, DETECT_FTG
}
