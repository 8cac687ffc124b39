/*
 * Upload request pairing session and user with a DayDataBean array, the element type
 * GetDayDataResultBean returns; the array is kept as given.
 */
package com.eltavel.fitup.band.bean;

public class UploadDayDataRequestBean {

    private String sessionID;
    private String userID;
    private DayDataBean[] data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(DayDataBean[] data) {
        this.data = data;
    }
}
