/*
 * Check, setting and read results held in PwdData's mStatus.
 */
package com.evmero.protocol.model.enums;

public enum EPwdStatus {
    CHECK_SUCCESS, CHECK_FAIL, SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, CHECK_AND_TIME_SUCCESS, UNKNOW
}
