/*
 * Carries an SMS notification: the ESocailMsg type and both lengths go up to ContentSetting, while
 * the sender number and message text stay here, and toString lists all of them except the contact
 * name.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * 短信：发信人是号码，没有联系人名称
 */
public class ContentSmsSetting extends ContentSetting {
    /**
     * Set only by this initialiser, since no constructor parameter or setter replaces it.
     */
    private String contactName = "";
    private String contectPhoneNumber;
    private String content;

    public ContentSmsSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String contectPhoneNumber, String content) {
        super(eSocailMsg, contactLength, allLength);
        this.contectPhoneNumber = contectPhoneNumber;
        this.content = content;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContectPhoneNumber() {
        return contectPhoneNumber;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ContentSmsSetting{" +
                "eSocailMsg=" + eSocailMsg +
                ", contactLength=" + contactLength +
                ", allLength=" + allLength +
                ", contectPhoneNumber=" + contectPhoneNumber +
                ", content=" + content +
                '}';
    }
}
