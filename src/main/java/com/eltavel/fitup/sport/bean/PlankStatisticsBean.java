/*
 * Plank figures for one time t: each duration in a list, the longest one and their sum. The
 * setters keep no link between the fields, so the highest and total values are whatever the caller
 * computed and are never checked against the list.
 */
package com.eltavel.fitup.sport.bean;

import java.util.List;

public class PlankStatisticsBean {

    private List<Integer> durations;
    private int highestDuration;
    private long t;
    private int totalDuration;

    /**
     * Returns the stored list itself, so changes made through it show up here.
     */
    public List<Integer> getDurations() {
        return durations;
    }

    public void setDurations(List<Integer> durations) {
        this.durations = durations;
    }

    public int getHighestDuration() {
        return highestDuration;
    }

    public void setHighestDuration(int highestDuration) {
        this.highestDuration = highestDuration;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
