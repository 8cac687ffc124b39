/*
 * Wraps one time value t, used as the filter of DeleteWeightBean.
 */
package com.eltavel.fitup.sport.bean;

public class DeleteT {

    private long t;

    public DeleteT(long t) {
        this.t = t;
    }
}
