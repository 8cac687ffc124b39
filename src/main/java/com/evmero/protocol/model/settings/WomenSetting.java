/*
 * Describes a women's-health mode by EWomenStatus plus the dates and durations that mode needs.
 * Each of the three constructors fills a different subset. One takes the last period date and a
 * confinement date, one takes period length and interval, and one adds baby sex and birthday to
 * the latter. Fields a constructor does not take keep their defaults of null or 0.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;

public class WomenSetting {
    private EWomenStatus womenStatus;
    private TimeData menesLasterday;
    private TimeData confinementDay;
    private int menseLength;
    private int menesInterval;
    private ESex babySex;
    private TimeData babyBirthday;

    /**
     * Leaves menseLength and menesInterval at 0 and leaves babySex and babyBirthday null.
     */
    public WomenSetting(EWomenStatus womenStatus, TimeData menesLasterday, TimeData confinementDay) {
        this.womenStatus = womenStatus;
        this.menesLasterday = menesLasterday;
        this.confinementDay = confinementDay;
    }

    /**
     * confinementDay, babySex and babyBirthday stay null with this form.
     */
    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval, TimeData menesLasterday) {
        this.womenStatus = womenStatus;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    /**
     * The only form that sets every field except confinementDay.
     */
    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval, TimeData menesLasterday, ESex babySex, TimeData babyBirthday) {
        this.womenStatus = womenStatus;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
    }

    public ESex getBabySex() {
        return babySex;
    }

    public EWomenStatus getWomenStatus() {
        return womenStatus;
    }

    public TimeData getBabyBirthday() {
        return babyBirthday;
    }

    public TimeData getConfinementDay() {
        return confinementDay;
    }

    public TimeData getMenesLasterday() {
        return menesLasterday;
    }

    public int getMenesInterval() {
        return menesInterval;
    }

    public int getMenseLength() {
        return menseLength;
    }

    @Override
    public String toString() {
        return "WomenSetting{" +
                "womenStatus=" + womenStatus +
                ", menesLasterday=" + menesLasterday +
                ", confinementDay=" + confinementDay +
                ", menseLength=" + menseLength +
                ", menesInterval=" + menesInterval +
                ", babySex=" + babySex +
                ", babyBirthday=" + babyBirthday +
                '}';
    }
}
