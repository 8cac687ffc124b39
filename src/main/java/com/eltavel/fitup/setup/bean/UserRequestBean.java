/*
 * Username and password pair that can be built empty and filled through the setters, or built in
 * one step. Both values are held as plain strings, and the getters return exactly what was stored.
 */
package com.eltavel.fitup.setup.bean;

public class UserRequestBean {

    private String username;
    private String password;

    public UserRequestBean() {
    }

    public UserRequestBean(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
