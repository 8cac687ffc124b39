/*
 * Upload request pairing session and user with a list of HomeRateBean entries; the list is stored
 * as given, not copied.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class UpdateRateBean {

    private String sessionID;
    private String userID;
    private List<HomeRateBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeRateBean> userData) {
        this.userData = userData;
    }
}
