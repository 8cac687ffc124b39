/*
 * Upload result that adds the stored profilePhoto string to BaseResultBean's fields, with a getter
 * only.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class UpdateAvatarResultBean extends BaseResultBean {

    private String profilePhoto;

    public String getProfilePhoto() {
        return profilePhoto;
    }
}
