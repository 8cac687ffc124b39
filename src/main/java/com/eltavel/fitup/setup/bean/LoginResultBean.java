/*
 * Login result that adds a sessionID and a userID to BaseResultBean's fields. Both can be read but
 * not set here.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class LoginResultBean extends BaseResultBean {

    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }
}
