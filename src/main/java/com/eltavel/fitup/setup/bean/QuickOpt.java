/*
 * Quick-option entry whose id, name and iconID are all set once in the constructor, with no
 * setters afterwards.
 */
package com.eltavel.fitup.setup.bean;

public class QuickOpt {

    private int id;
    private String name;
    private int iconID;

    public QuickOpt(int id, String name, int iconID) {
        this.id = id;
        this.name = name;
        this.iconID = iconID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconID() {
        return iconID;
    }
}
