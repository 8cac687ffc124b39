/*
 * Sync state made of lastReadMAC, a long lastReadT, an int lastReadPos and a text lastChangedDate.
 * DowloadSyncInfoResult returns one and UploadSyncInfo sends one, so the same shape travels in
 * both directions.
 */
package com.eltavel.fitup.band.bean;

public class SyncInfo {

    private String lastReadMAC;
    private long lastReadT;
    private int lastReadPos;
    /**
     * Text, unlike lastReadT, which is a long.
     */
    private String lastChangedDate;

    public String getLastReadMAC() {
        return lastReadMAC;
    }

    public void setLastReadMAC(String lastReadMAC) {
        this.lastReadMAC = lastReadMAC;
    }

    public long getLastReadT() {
        return lastReadT;
    }

    public void setLastReadT(long lastReadT) {
        this.lastReadT = lastReadT;
    }

    public int getLastReadPos() {
        return lastReadPos;
    }

    public void setLastReadPos(int lastReadPos) {
        this.lastReadPos = lastReadPos;
    }

    public String getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(String lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }
}
