/*
 * Language values: CHINA, ENGLISH or UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum ELanguage {
    CHINA, ENGLISH, UNKONW
}
