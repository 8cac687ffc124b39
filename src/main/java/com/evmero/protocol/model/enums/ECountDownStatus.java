/*
 * Four countdown states: COUNT_SETTING, COUNT_READ, COUNT_ING and COUNT_END.
 */
package com.evmero.protocol.model.enums;

public enum ECountDownStatus {
    COUNT_SETTING, COUNT_READ, COUNT_ING, COUNT_END
}
