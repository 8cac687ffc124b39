/*
 * Converts between bytes, unsigned ints and hex strings, reading each byte as 0-255 via & 0xff.
 */
package com.evmero.protocol.util;

/**
 * 字节转换工具
 */
public class VpBleByteUtil {

    public static String byte2HexForShow(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02X ", b & 0xff));
        }
        // Bytes are joined as uppercase pairs with spaces, and trim drops the last space: {0xA1,
        // 0x05} gives "A1 05".
        return sb.toString().trim();
    }

    public static String[] byte2HexToStrArr(byte[] value) {
        String[] arr = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            arr[i] = String.format("%02X", value[i] & 0xff);
        }
        return arr;
    }

    public static int[] byte2HexToIntArr(byte[] value) {
        int[] arr = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            // & 0xff yields 161 for 0xA1 instead of -95.
            arr[i] = value[i] & 0xff;
        }
        return arr;
    }

    public static String intArrtoString(int[] value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            sb.append(i == 0 ? "" : ",").append(value[i]);
        }
        return sb.toString();
    }

    /**
     * 按2个字符拆分16进制字符串，"A1B2" -> {"A1","B2"}
     */
    public static String[] spilt2word(String hex) {
        // An odd length drops the final character: "A1B" gives {"A1"}.
        String[] words = new String[hex.length() / 2];
        for (int i = 0; i < words.length; i++) {
            words[i] = hex.substring(i * 2, i * 2 + 2);
        }
        return words;
    }

    public static byte hiUint16(short value) {
        // 0x1234 gives 0x12 here and 0x34 from loUint16.
        return (byte) ((value >> 8) & 0xff);
    }

    public static byte loUint16(short value) {
        return (byte) (value & 0xff);
    }

    public static byte[] HexStringToBinary(String hex) {
        String[] words = spilt2word(hex);
        byte[] value = new byte[words.length];
        for (int i = 0; i < words.length; i++) {
            // Each pair is parsed in base 16, upper or lower case; a non-hex pair throws
            // NumberFormatException.
            value[i] = (byte) hexStrToInt(words[i]);
        }
        return value;
    }

    /**
     * 大端：[0]最高位，[3]最低位
     */
    public static byte[] intToBytes(int value) {
        // 0x01020304 gives {1, 2, 3, 4}; the (byte) casts keep the low 8 bits of each shift.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int hexStrToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
