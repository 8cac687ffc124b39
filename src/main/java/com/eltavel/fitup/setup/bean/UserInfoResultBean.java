/*
 * Reply that adds a session ID, a user ID and a nested UserInfo to BaseResultBean's fields, each
 * with a getter and setter. userinfo is null until set, so callers reading profile fields through
 * getUserinfo must check for null first.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class UserInfoResultBean extends BaseResultBean {

    private String sessionID;
    private String userID;
    private UserInfo userinfo;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
