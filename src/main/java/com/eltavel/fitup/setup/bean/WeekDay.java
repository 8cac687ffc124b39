/*
 * One day of a week picker: a day value fixed at construction plus a selected flag that can be
 * switched later through its setter.
 */
package com.eltavel.fitup.setup.bean;

public class WeekDay {

    private Integer name;
    private boolean selected;

    public WeekDay(int name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    /**
     * Never null, since the constructor takes a primitive int and boxes it.
     */
    public Integer getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
