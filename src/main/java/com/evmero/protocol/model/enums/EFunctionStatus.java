/*
 * Support levels for the three function flags in PwdData.
 */
package com.evmero.protocol.model.enums;

public enum EFunctionStatus {
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
