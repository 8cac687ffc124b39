/*
 * Holds a date string together with the list of SportInfoBean records stored under it, with plain
 * accessors and a toString that prints both fields.
 */
package com.eltavel.fitup.sport.bean;

import java.util.List;

public class SportDataItemBean {
    private String date;
    private List<SportInfoBean> sports;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SportInfoBean> getSports() {
        return sports;
    }

    public void setSports(List<SportInfoBean> sports) {
        this.sports = sports;
    }

    @Override
    public String toString() {
        return "SportDataItemBean{" +
                "date='" + date + '\'' +
                ", sports=" + sports +
                '}';
    }
}
