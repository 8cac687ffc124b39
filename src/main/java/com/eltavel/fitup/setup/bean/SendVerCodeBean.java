/*
 * Write-only request holding a username and a type string, both stored exactly as given with no
 * checks.
 */
package com.eltavel.fitup.setup.bean;

public class SendVerCodeBean {

    private String username;
    private String type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }
}
