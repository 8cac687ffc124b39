/*
 * Sport model device states: free, started before, busy, or UNKNOW.
 */
package com.evmero.protocol.model.enums;

public enum ESportModelStateStauts {
    DEVICE_FREE, DEVICE_HAD_START_BEFORE, DEVICE_BUSY, UNKNOW
}
