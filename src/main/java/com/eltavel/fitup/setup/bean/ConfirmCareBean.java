/*
 * Write-only request that holds a session ID, the caller's user ID, a follower ID and an agree
 * flag. The flag stays false until setAgree(true) is called, and there are no getters.
 */
package com.eltavel.fitup.setup.bean;

public class ConfirmCareBean {

    private String sessionID;
    private String userID;
    private String follower;
    private boolean agree;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
