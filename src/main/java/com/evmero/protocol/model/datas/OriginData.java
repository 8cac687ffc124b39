/*
 * Mutable record of one packet entry: a date string, package count and number, a TimeData, rate,
 * sport and step ints, extendValue and setting, sleep, high and low ints, distance and calorie
 * doubles, and a calcType. Two constructors fill different subsets, and fields a constructor does
 * not take stay at 0, 0.0 or null. Getters cover the identifying and measurement fields, and
 * setters exist only for allPackage, packageNumber, calValue, disValue and calcType.
 */
package com.evmero.protocol.model.datas;

public class OriginData {
    private String date;
    private int allPackage;
    private int packageNumber;
    private TimeData mTime;
    private int rateValue;
    private int sportValue;
    private int stepValue;
    private int extendValue;
    private int setting;
    private int sleepValue;
    private int highValue;
    private int lowValue;
    private double disValue;
    private double calValue;
    private int calcType;

    /**
     * Leaves every field at its default, so date and mTime are null and all numbers are 0 until
     * setters run.
     */
    public OriginData() {
    }

    /**
     * Nine-argument form: sleepValue, highValue, lowValue, disValue, calValue and calcType keep
     * their defaults, so getHighValue and getLowValue return 0 for objects built this way.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int extendValue, int setting) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.extendValue = extendValue;
        this.setting = setting;
    }

    /**
     * Fourteen-argument form; sleepValue comes eighth and extendValue twelfth, unlike the
     * nine-argument form where extendValue is eighth, so an int in the wrong slot compiles
     * silently. calcType is still left at 0.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int sleepValue, int setting, int highValue, int lowValue, int extendValue, double disValue, double calValue) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.sleepValue = sleepValue;
        this.setting = setting;
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.extendValue = extendValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public String getDate() {
        return date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public double getCalValue() {
        return calValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public int getRateValue() {
        return rateValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    /**
     * calcType is assigned only here; neither constructor sets it.
     */
    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    @Override
    public String toString() {
        return "OriginData{" +
                "date=" + date +
                ", allPackage=" + allPackage +
                ", packageNumber=" + packageNumber +
                ", mTime=" + mTime +
                ", rateValue=" + rateValue +
                ", sportValue=" + sportValue +
                ", stepValue=" + stepValue +
                ", extendValue=" + extendValue +
                ", setting=" + setting +
                ", sleepValue=" + sleepValue +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                ", calcType=" + calcType +
                '}';
    }
}
