/*
 * Write-only request that wraps a UserInfo with the session and user IDs. The UserInfo is kept by
 * reference, so later edits to that object also change this request.
 */
package com.eltavel.fitup.setup.bean;

public class UpdateUserInfoBean {

    private String sessionID;
    private String userID;
    private UserInfo userinfo;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
