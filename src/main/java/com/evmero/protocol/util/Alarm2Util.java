/*
 * Computes the 16-bit CRC used to check local alarm data against the band.
 */
package com.evmero.protocol.util;

/**
 * 多闹钟工具
 */
public class Alarm2Util {

    /**
     * CRC16 (CCITT, 初值0xFFFF) of the local alarm bytes, compared with the CRC the band returns.
     */
    public static int getAlarmCrc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The int grows past bit 15 during shifts, so the mask keeps 16 bits; empty input returns
        // 0xFFFF.
        return crc & 0xFFFF;
    }
}
