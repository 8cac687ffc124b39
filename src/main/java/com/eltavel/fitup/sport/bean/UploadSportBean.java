/*
 * Request body that uploads one SportInfoBean under a session and user ID; the fields are set one
 * by one and never read back here.
 */
package com.eltavel.fitup.sport.bean;

public class UploadSportBean {

    private String sessionID;
    private String userID;
    private SportInfoBean data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(SportInfoBean data) {
        this.data = data;
    }
}
