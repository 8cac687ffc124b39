/*
 * Query request naming session and user, a QueryTime range, a day count and a HealthDataFilter;
 * only session and user can be read back.
 */
package com.eltavel.fitup.band.bean;

public class GetDataByDateBean {

    private String sessionID;
    private String userID;
    /**
     * A QueryTime holding the $gte and $lt bounds.
     */
    private QueryTime t;
    private int days;
    private HealthDataFilter filter;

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

    public void setT(QueryTime t) {
        this.t = t;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setFilter(HealthDataFilter filter) {
        this.filter = filter;
    }
}
