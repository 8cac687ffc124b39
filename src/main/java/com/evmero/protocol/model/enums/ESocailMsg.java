/*
 * Message types, each mapped to a fixed byte read through getValue, with the constants numbered 0
 * to 15 in declaration order.
 */
package com.evmero.protocol.model.enums;

/**
 * 消息类型，value是0xC2内容包的第1字节
 */
public enum ESocailMsg {
    PHONE(0), SMS(1), WECHAT(2), QQ(3), SINA(4), FACEBOOK(5), TWITTER(6), FLICKR(7), LINKIN(8), WHATS(9),
    LINE(10), INSTAGRAM(11), SNAPCHAT(12), SKYPE(13), GMAIL(14), OTHER(15);

    private final byte value;

    ESocailMsg(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
