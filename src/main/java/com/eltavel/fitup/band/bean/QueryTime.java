/*
 * Two bounds: $gte may stay null, while $lt is zero until set.
 */
package com.eltavel.fitup.band.bean;

public class QueryTime {

    private Long $gte;
    private long $lt;

    public void set$gte(Long $gte) {
        this.$gte = $gte;
    }

    public void set$lt(long $lt) {
        this.$lt = $lt;
    }
}
