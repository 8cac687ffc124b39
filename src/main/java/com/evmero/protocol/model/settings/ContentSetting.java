/*
 * Base for the notification payloads: it holds the message type, fixed at construction, and two
 * length values that subclasses pass up and that stay changeable through setters.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * 推送给手环的消息内容
 */
public class ContentSetting {
    /**
     * Protected so subclasses such as ContentSmsSetting can read these fields directly in their
     * own toString.
     */
    protected ESocailMsg eSocailMsg;
    protected int contactLength;
    protected int allLength;

    public ContentSetting(ESocailMsg eSocailMsg, int contactLength, int allLength) {
        this.eSocailMsg = eSocailMsg;
        this.contactLength = contactLength;
        this.allLength = allLength;
    }

    public ESocailMsg geteSocailMsg() {
        return eSocailMsg;
    }

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public int getContactLength() {
        return contactLength;
    }

    public void setContactLength(int contactLength) {
        this.contactLength = contactLength;
    }
}
