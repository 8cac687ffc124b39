/*
 * Sex values MAN and WOMEN, held by PersonInfoData.
 */
package com.evmero.protocol.model.enums;

public enum ESex {
    MAN, WOMEN
}
