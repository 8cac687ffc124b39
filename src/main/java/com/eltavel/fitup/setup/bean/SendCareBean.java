/*
 * Write-only request that carries a session ID, the caller's user ID, a followee and a boolean
 * flag. The flag stays false unless setFlag(true) is called.
 */
package com.eltavel.fitup.setup.bean;

public class SendCareBean {

    private String sessionID;
    private String userID;
    private String followee;
    private boolean flag;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFollowee(String followee) {
        this.followee = followee;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
