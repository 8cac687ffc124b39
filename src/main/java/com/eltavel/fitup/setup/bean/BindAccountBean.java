/*
 * Plain holder for a user ID, username, password and code, all strings that stay null until set.
 * Only the user ID can be read back through a getter.
 */
package com.eltavel.fitup.setup.bean;

public class BindAccountBean {

    private String userID;
    private String username;
    private String password;
    private String code;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
