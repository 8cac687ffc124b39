/*
 * Request body for deleting a weight entry: session and user IDs plus a DeleteT filter that names
 * the time t. It has setters only.
 */
package com.eltavel.fitup.sport.bean;

public class DeleteWeightBean {

    private String sessionID;
    private String userID;
    private DeleteT filter;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFilter(DeleteT filter) {
        this.filter = filter;
    }
}
