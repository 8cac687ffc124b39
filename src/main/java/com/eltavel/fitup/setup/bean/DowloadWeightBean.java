/*
 * Write-only request that carries just a session ID and a user ID. Both stay null until their
 * setters run.
 */
package com.eltavel.fitup.setup.bean;

public class DowloadWeightBean {

    private String sessionID;
    private String userID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
