/*
 * Read-only update-check result that adds a version name, an int versionCode, a forceUpdate value
 * kept as an int and a link to BaseResultBean's fields. No setter or constructor here assigns
 * them.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class CheckUpdateResultBean extends BaseResultBean {

    private String version;
    private int versionCode;
    private int forceUpdate;
    private String link;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getLink() {
        return link;
    }
}
