/*
 * Hashes a file's bytes with MD5 in 4096-byte chunks and returns lowercase hex.
 */
package com.evmero.protocol.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件MD5校验
 */
public class MD5 {

    /**
     * @param filePath 文件路径
     * @return 32位十六进制MD5，读取失败返回空字符串
     */
    public static String md5sum(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            VPLogger.e("md5sum fail:" + e.getMessage());
            return "";
        }
    }
}
