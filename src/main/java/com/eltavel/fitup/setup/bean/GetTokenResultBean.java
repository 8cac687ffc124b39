/*
 * Read-only result holding a single access_token string, with no setter to assign it.
 */
package com.eltavel.fitup.setup.bean;

public class GetTokenResultBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
