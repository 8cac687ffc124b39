/*
 * Holds one string array in a field named $in, settable only.
 */
package com.eltavel.fitup.band.bean;

public class DeleteHealthIn {

    private String[] $in;

    public void set$in(String[] $in) {
        this.$in = $in;
    }
}
