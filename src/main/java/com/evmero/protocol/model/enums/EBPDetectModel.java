/*
 * Two BP detection models: DETECT_MODEL_PUBLIC and DETECT_MODEL_PRIVATE.
 */
package com.evmero.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE
}
