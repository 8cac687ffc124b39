/*
 * Holds the band's GATT UUIDs, ready-made command arrays, and the head bytes for commands that
 * other code builds at runtime. Byte 0 of every array is its head, and the band's reply starts
 * with the same byte, so value[0] alone pairs a reply with its command. Several fixed arrays share
 * a head and differ only in later bytes. Some heads below equal the first byte of a fixed array,
 * so both kinds of command draw replies with the same head.
 */
package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * 手环的服务、特征值和固定命令。命令的第0字节是命令头，手环的回复以同一个命令头开始。
 */
public class VPProfile {
    /**
     * All three UUIDs sit on the Bluetooth base UUID, so they differ only in the 16-bit part of
     * the first group.
     */
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000f0a0-0000-1000-8000-00805f9b34fb");
    /** 写命令 */
    public static final UUID BATTERY_CONFIG_UUID = UUID.fromString("0000f0a1-0000-1000-8000-00805f9b34fb");
    /** 通知 */
    public static final UUID BATTERY_READ_UUID = UUID.fromString("0000f0a2-0000-1000-8000-00805f9b34fb");

    public static final byte[] READ_BATTERY = {(byte) 0xa8, 0x00};
    public static final byte[] OAD_CMD = {(byte) 0xf3, 0x01};
    /**
     * CAMERA_OPEN and CAMERA_CLOSE share head 0xb5 and differ only in byte 1; the other
     * OPEN/CLOSE/READ groups below follow the same layout.
     */
    public static final byte[] CAMERA_OPEN = {(byte) 0xb5, 0x01};
    public static final byte[] CAMERA_CLOSE = {(byte) 0xb5, 0x00};
    public static final byte[] CHECK_WEAR_OPEN = {(byte) 0xae, 0x01};
    public static final byte[] CHECK_WEAR_CLOSE = {(byte) 0xae, 0x00};
    /**
     * The four 0x90 arrays vary both byte 1 and byte 2, so their replies all start with 0x90 and
     * only later bytes tell them apart.
     */
    public static final byte[] READ_BP_NORMAL = {(byte) 0x90, 0x01, 0x00};
    public static final byte[] READ_BP_PRIVATE = {(byte) 0x90, 0x01, 0x01};
    public static final byte[] CLOSE_BP_NORMAL = {(byte) 0x90, 0x00, 0x00};
    public static final byte[] CLOSE_BP_PRIVATE = {(byte) 0x90, 0x00, 0x01};
    /**
     * Head 0x91 is also HEAD_BP_MODEL, so replies to this read and to a built 0x91 command start
     * alike.
     */
    public static final byte[] BP_MODEL_READ = {(byte) 0x91, 0x02};
    public static final byte[] RATE_CURRENT_READ = {(byte) 0xd0, 0x01};
    public static final byte[] RATE_CURRENT_CLOSE = {(byte) 0xd0, 0x00};
    public static final byte[] RATE_CURRENT_SPORT = {(byte) 0xa6, 0x00};
    public static final byte[] RATE_CURRENT_SPORT_MODEL = {(byte) 0xa5, 0x00};
    public static final byte[] FIND_WATCH_BY_PHONE_OPEN = {(byte) 0xb4, 0x01};
    public static final byte[] FIND_WATCH_BY_PHONE_CLOSE = {(byte) 0xb4, 0x00};
    public static final byte[] FIND_WATCH_BY_PHONE_READ = {(byte) 0xb4, 0x02};
    public static final byte[] CHANGE_WATCH_LANGUAGE_ZH = {(byte) 0xaf, 0x00};
    public static final byte[] CHANGE_WATCH_LANGUAGE_EN = {(byte) 0xaf, 0x01};
    public static final byte[] DISCONNECT_WATCH = {(byte) 0xf2, 0x00};
    public static final byte[] MSG_PHONE_CLOSE_CMD = {(byte) 0xc1, 0x01};
    public static final byte[] DEVICE_MSG_FUNCTION_READ = {(byte) 0xad, 0x02};
    /**
     * ALARM_READ, HEART_WARING_READ and LONG_SEAT_READ are zero-filled between the head and a
     * final 0x06 or 0x02, so the last byte is the only one set besides the head.
     */
    public static final byte[] ALARM_READ = {(byte) 0xab, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x06};
    public static final byte[] HEART_WARING_READ = {(byte) 0xac, 0, 0, 0x02};
    public static final byte[] LONG_SEAT_READ = {(byte) 0xe1, 0, 0, 0, 0, 0, 0x02};
    public static final byte[] NIGHT_TURN_OPEN = {(byte) 0xaa, 0x01};
    public static final byte[] NIGHT_TURN_CLOSE = {(byte) 0xaa, 0x00};
    public static final byte[] NIGHT_TURN_READ = {(byte) 0xaa, 0x02};
    public static final byte[] SPO2H_READ_START = {(byte) 0x80, 0x01};
    public static final byte[] SPO2H_READ_STOP = {(byte) 0x80, 0x00};
    public static final byte[] DEVICE_FUNCTION_READ = {(byte) 0xa7, 0x00};
    public static final byte[] FATIGUE_OPEN = {(byte) 0xb6, 0x01};
    public static final byte[] FATIGUE_CLOSE = {(byte) 0xb6, 0x00};

    /** 命令头：代码里拼装的命令 */
    public static final byte HEAD_PWD = (byte) 0xa1;
    public static final byte HEAD_PERSON_INFO = (byte) 0xa3;
    /**
     * HEAD_DEVICE_FUNCTION and HEAD_SOCIAL_MSG equal DEVICE_FUNCTION_READ[0] and
     * DEVICE_MSG_FUNCTION_READ[0], so replies to those fixed reads carry these heads.
     */
    public static final byte HEAD_DEVICE_FUNCTION = (byte) 0xa7;
    public static final byte HEAD_SOCIAL_MSG = (byte) 0xad;
    public static final byte HEAD_SCREEN_LIGHT = (byte) 0xb1;
    public static final byte HEAD_COUNT_DOWN = (byte) 0xb2;
    public static final byte HEAD_CUSTOM_SETTING = (byte) 0xb8;
    public static final byte HEAD_MULTI_ALARM = (byte) 0xb9;
    public static final byte HEAD_SCREEN_STYLE = (byte) 0xc7;
    public static final byte HEAD_ORIGIN = (byte) 0xd1;
    public static final byte HEAD_SPORT_MODEL_ORIGIN = (byte) 0xd4;
    public static final byte HEAD_SPORT_MODEL_STATE = (byte) 0xd5;
    public static final byte HEAD_SLEEP = (byte) 0xe0;
    /**
     * Same head as LONG_SEAT_READ.
     */
    public static final byte HEAD_LONG_SEAT = (byte) 0xe1;
    public static final byte HEAD_WOMEN = (byte) 0x85;
    public static final byte HEAD_BP_MODEL = (byte) 0x91;
    /** 命令头：手环主动上报，手环找手机 */
    public static final byte HEAD_FIND_PHONE = (byte) 0xb7;
}
