/*
 * Carries an incoming-call notification as an ESocailMsg type plus the caller's name and number,
 * both kept as given and read back through getters.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * 来电
 */
public class ContentPhoneSetting extends ContentSetting {
    private String contactName;
    private String contectPhoneNumber;

    public ContentPhoneSetting(ESocailMsg eSocailMsg, String contactName, String contectPhoneNumber) {
        // Both inherited lengths are fixed at 0 here, so getContactLength and getAllLength read 0
        // unless the inherited setters change them later.
        super(eSocailMsg, 0, 0);
        this.contactName = contactName;
        this.contectPhoneNumber = contectPhoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContectPhoneNumber() {
        return contectPhoneNumber;
    }
}
