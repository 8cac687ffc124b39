/*
 * Groups the records for one date into five lists: half-hour heart-rate entries, half-hour step
 * entries, BP entries, sleep entries and device entries. Each setter stores the list it is given
 * and each getter returns that same list, so edits made through either reference change this bean.
 * A list stays null until it is set.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class UserDataDayBean {

    private String datestr;
    /**
     * Every list field starts null, so code reading a day with no entries of one kind must check
     * for null before iterating.
     */
    private List<HomeRateBean> HALFHOUR_HB;
    private List<HomeStepBean> HALFHOUR_STEP;
    private List<HomeBpBean> BP;
    private List<HomeSleepBean> SLEEP;
    private List<DevFunBean> DEVICE;

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public List<HomeRateBean> getHALFHOUR_HB() {
        return HALFHOUR_HB;
    }

    public void setHALFHOUR_HB(List<HomeRateBean> HALFHOUR_HB) {
        this.HALFHOUR_HB = HALFHOUR_HB;
    }

    public List<HomeStepBean> getHALFHOUR_STEP() {
        return HALFHOUR_STEP;
    }

    public void setHALFHOUR_STEP(List<HomeStepBean> HALFHOUR_STEP) {
        this.HALFHOUR_STEP = HALFHOUR_STEP;
    }

    public List<HomeBpBean> getBP() {
        return BP;
    }

    public void setBP(List<HomeBpBean> BP) {
        this.BP = BP;
    }

    public List<HomeSleepBean> getSLEEP() {
        return SLEEP;
    }

    public void setSLEEP(List<HomeSleepBean> SLEEP) {
        this.SLEEP = SLEEP;
    }

    public List<DevFunBean> getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(List<DevFunBean> DEVICE) {
        this.DEVICE = DEVICE;
    }

    @Override
    public String toString() {
        // Concatenation calls each list's toString, which for standard lists prints every element
        // in turn, so a full day can produce a very long line.
        return "UserDataDayBean{" +
                "datestr='" + datestr + '\'' +
                ", HALFHOUR_HB=" + HALFHOUR_HB +
                ", HALFHOUR_STEP=" + HALFHOUR_STEP +
                ", BP=" + BP +
                ", SLEEP=" + SLEEP +
                ", DEVICE=" + DEVICE +
                '}';
    }
}
