/*
 * Mutable pair of an EScreenStyle result and an int style number, built empty and filled through
 * setters.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenStyle;

public class ScreenStyleData {
    private EScreenStyle status;
    private int screenStyle;

    public ScreenStyleData() {
    }

    public EScreenStyle getStatus() {
        return status;
    }

    /**
     * Spelled getscreenStyle with a lowercase s, unlike setScreenStyle, so code that finds it by
     * name must use this exact spelling.
     */
    public int getscreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public void setStatus(EScreenStyle status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ScreenStyleData{" +
                "status=" + status +
                ", screenStyle=" + screenStyle +
                '}';
    }
}
