/*
 * Request holding a session, a user and a date filter; it offers setters only, with no getters.
 */
package com.eltavel.fitup.band.bean;

public class DeleteHealthBean {

    private String sessionID;
    private String userID;
    private DeleteHealthDateFilter filter;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFilter(DeleteHealthDateFilter filter) {
        this.filter = filter;
    }
}
