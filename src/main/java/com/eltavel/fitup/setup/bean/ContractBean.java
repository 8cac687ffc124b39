/*
 * Contact list entry whose name, avatar, userID, mType, position and careStatus are all set by the
 * single constructor. After construction only careStatus can change, through its setter.
 */
package com.eltavel.fitup.setup.bean;

public class ContractBean {

    private String name;
    private String avatar;
    private String userID;
    private int mType;
    private int position;
    private int careStatus;

    public ContractBean(String name, String avatar, String userID, int mType, int position, int careStatus) {
        this.name = name;
        this.avatar = avatar;
        this.userID = userID;
        this.mType = mType;
        this.position = position;
        this.careStatus = careStatus;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * The getter keeps the field's m prefix as getmType, so callers must use that exact spelling.
     */
    public int getmType() {
        return mType;
    }

    public int getCareStatus() {
        return careStatus;
    }

    public void setCareStatus(int careStatus) {
        this.careStatus = careStatus;
    }
}
