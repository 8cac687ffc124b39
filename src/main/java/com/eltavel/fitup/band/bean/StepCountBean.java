/*
 * Step totals for one date: a step sum, a sport sum, a float sport time and a target, each with a
 * plain getter and setter and no validation.
 */
package com.eltavel.fitup.band.bean;

public class StepCountBean {
    private String date;
    private int stepSum;
    private int sportSum;
    /**
     * The only float field, so fractional values are kept while the counts stay ints.
     */
    private float sportTime;
    /**
     * Stored beside the sums without comparison; reaching or passing it is not tracked here.
     */
    private int target;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStepSum() {
        return stepSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public int getSportSum() {
        return sportSum;
    }

    public void setSportSum(int sportSum) {
        this.sportSum = sportSum;
    }

    public float getSportTime() {
        return sportTime;
    }

    public void setSportTime(float sportTime) {
        this.sportTime = sportTime;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // Prints every field for logging, and a null date shows as 'null' in quotes.
        return "StepCountBean{" +
                "date='" + date + '\'' +
                ", stepSum=" + stepSum +
                ", sportSum=" + sportSum +
                ", sportTime=" + sportTime +
                ", target=" + target +
                '}';
    }
}
