/*
 * Registration request whose username, password and code are fixed in the constructor. It has no
 * getters or setters.
 */
package com.eltavel.fitup.setup.bean;

public class UserRegBean {

    private String username;
    private String password;
    private String code;

    public UserRegBean(String username, String password, String code) {
        this.username = username;
        this.password = password;
        this.code = code;
    }
}
