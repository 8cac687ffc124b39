/*
 * Request naming session and user, a QueryTime range and a HealthDataFilter; it matches
 * GetDataByDateBean without the day count and has no getters.
 */
package com.eltavel.fitup.band.bean;

public class HomeGetUserDataBean {

    private String sessionID;
    private String userID;
    private QueryTime t;
    private HealthDataFilter filter;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }

    public void setFilter(HealthDataFilter filter) {
        this.filter = filter;
    }
}
