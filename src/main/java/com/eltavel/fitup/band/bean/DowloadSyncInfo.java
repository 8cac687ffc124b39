/*
 * Request holding session, user and an array of field names, with setters only; the array is
 * stored as given, not copied.
 */
package com.eltavel.fitup.band.bean;

public class DowloadSyncInfo {

    private String sessionID;
    private String userID;
    private String[] fieldNames;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFieldNames(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }
}
