/*
 * Request holding a session ID and a user ID. It can be built empty and filled through the
 * setters, or built in one step with the two-argument constructor, and it has no getters.
 */
package com.eltavel.fitup.setup.bean;

public class UserInfoRequestBean {

    private String sessionID;
    private String userID;

    public UserInfoRequestBean() {
    }

    public UserInfoRequestBean(String sessionID, String userID) {
        this.sessionID = sessionID;
        this.userID = userID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
