/*
 * Write-only request that names the session, the acting user, a target in who, an int opcode and a
 * datestr. opcode stays 0 until setOpcode is called, and no value is checked.
 */
package com.eltavel.fitup.setup.bean;

public class LikeBean {

    private String sessionID;
    private String userID;
    private String who;
    private int opcode;
    private String datestr;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }
}
