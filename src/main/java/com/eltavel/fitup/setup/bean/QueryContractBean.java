/*
 * Write-only query holding the session ID, the caller's user ID, two string arrays of usernames
 * and user IDs, and a date string. The arrays are stored by reference, so later changes the caller
 * makes to them show through.
 */
package com.eltavel.fitup.setup.bean;

public class QueryContractBean {

    private String sessionID;
    private String userID;
    private String[] queryUsernames;
    private String[] queryUserIDs;
    private String datestr;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setQueryUsernames(String[] queryUsernames) {
        this.queryUsernames = queryUsernames;
    }

    public void setQueryUserIDs(String[] queryUserIDs) {
        this.queryUserIDs = queryUserIDs;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }
}
