/*
 * Five women-status constants, starting with NONE.
 */
package com.evmero.protocol.model.enums;

public enum EWomenStatus {
    NONE, MENES, PREREADY, PREING, MAMAMI
}
