/*
 * Carries a social-app notification: type and lengths go up to ContentSetting, and the title and
 * content strings are kept as given behind read-only getters.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * 社交应用消息
 */
public class ContentSocailSetting extends ContentSetting {
    private String title;
    private String content;

    public ContentSocailSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String title, String content) {
        super(eSocailMsg, contactLength, allLength);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
