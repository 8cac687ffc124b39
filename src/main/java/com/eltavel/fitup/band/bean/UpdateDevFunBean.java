/*
 * Upload request pairing session and user with a list of DevFunBean entries; the list is stored as
 * given, not copied.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class UpdateDevFunBean {

    private String sessionID;
    private String userID;
    private List<DevFunBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<DevFunBean> userData) {
        this.userData = userData;
    }
}
