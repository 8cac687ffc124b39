/*
 * Request carrying only a session ID and a user ID, both set-only.
 */
package com.eltavel.fitup.band.bean;

public class GetDayDataRequestBean {

    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
