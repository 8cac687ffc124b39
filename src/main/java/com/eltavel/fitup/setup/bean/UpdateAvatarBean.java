/*
 * Write-only upload request that pairs the session and user IDs with a profilePhoto string and its
 * extension. Both photo fields are stored exactly as passed, with no check on format or length.
 */
package com.eltavel.fitup.setup.bean;

public class UpdateAvatarBean {

    private String sessionID;
    private String userID;
    private String profilePhoto;
    private String extension;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
