/*
 * Upload request pairing session and user with one SyncInfo, the type that DowloadSyncInfoResult
 * returns.
 */
package com.eltavel.fitup.band.bean;

public class UploadSyncInfo {

    private String sessionID;
    private String userID;
    private SyncInfo data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(SyncInfo data) {
        this.data = data;
    }
}
