/*
 * Total distance covered for one time t, held as a plain value and setter pair with no checks.
 */
package com.eltavel.fitup.sport.bean;

public class SportStatisticsBean {

    private long t;
    private float totalDistance;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }
}
