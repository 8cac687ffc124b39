/*
 * Builds log labels from a UUID and a command's head byte.
 */
package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * 命令的日志描述
 */
public class VPProfileUtil {

    public static String getAction(UUID uuid, byte[] value) {
        // {0xa8, 0x00} gives "...,cmd=A8"; a null or empty value gives "...,cmd=".
        String head = value == null || value.length == 0 ? "" : String.format("%02X", value[0] & 0xff);
        return uuid + ",cmd=" + head;
    }
}
