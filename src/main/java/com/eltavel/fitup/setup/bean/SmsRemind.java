/*
 * One reminder setting whose id, iconID and name are fixed at construction; only the int isRemind
 * can change afterwards. The getter for id is spelled getID, unlike the getId used in other beans.
 */
package com.eltavel.fitup.setup.bean;

public class SmsRemind {

    private int id;
    private int iconID;
    private String name;
    private int isRemind;

    public SmsRemind(int id, int iconID, String name, int isRemind) {
        this.id = id;
        this.iconID = iconID;
        this.name = name;
        this.isRemind = isRemind;
    }

    public int getID() {
        return id;
    }

    public int getIconID() {
        return iconID;
    }

    public String getName() {
        return name;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
