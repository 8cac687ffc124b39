/*
 * Write-only request that sends an array of WeightInfoBean entries with the session and user IDs.
 * The array is held by reference, not copied.
 */
package com.eltavel.fitup.setup.bean;

public class UpdateWeightBean {

    private String sessionID;
    private String userID;
    private WeightInfoBean[] data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }
}
