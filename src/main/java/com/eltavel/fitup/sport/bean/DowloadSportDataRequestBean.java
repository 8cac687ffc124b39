/*
 * Request body carrying only the session and user IDs for a sport data download, with setters
 * only.
 */
package com.eltavel.fitup.sport.bean;

public class DowloadSportDataRequestBean {

    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
