/*
 * One weight record: the weight value, a date string and a long t that WeightDao combines with the
 * user ID to find a record and also uses to sort records.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class WeightInfoBean extends BaseResultBean {

    private float weight;
    private String datestr;
    private long t;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
