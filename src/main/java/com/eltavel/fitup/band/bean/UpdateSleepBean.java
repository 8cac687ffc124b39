/*
 * Upload request pairing session and user with a list of HomeSleepBean entries; the list is stored
 * as given, not copied.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class UpdateSleepBean {

    private String sessionID;
    private String userID;
    private List<HomeSleepBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeSleepBean> userData) {
        this.userData = userData;
    }
}
