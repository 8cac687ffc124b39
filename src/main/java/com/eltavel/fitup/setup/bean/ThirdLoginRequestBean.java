/*
 * Write-only login request for an outside account, made of a type, a token, and name, gender and
 * profilePhoto strings. Every field starts null and keeps whatever its setter last received,
 * including null.
 */
package com.eltavel.fitup.setup.bean;

public class ThirdLoginRequestBean {

    private String type;
    private String token;
    private String name;
    private String gender;
    private String profilePhoto;

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
