/*
 * Request body that asks to delete one sport record, picked out by session, user, sport type and
 * time t. The fields have setters only, and nothing in the class reads them back.
 */
package com.eltavel.fitup.sport.bean;

public class DeleteSportBean {

    private String sessionID;
    private String userID;
    private String sportType;
    private long t;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setT(long t) {
        this.t = t;
    }
}
