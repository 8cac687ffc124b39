/*
 * Bundles three lists of half-hour records (rate, sport and bp) with an allStep total, all fixed
 * when the object is built. Only the sport and bp lists have getters, so the rate list and allStep
 * are read back only by toString.
 */
package com.evmero.protocol.model.datas;

import java.util.List;

public class OriginHalfHourData {
    private List<HalfHourRateData> halfHourRateDatas;
    private List<HalfHourSportData> halfHourSportDatas;
    private List<HalfHourBpData> halfHourBps;
    private int allStep;

    /**
     * Stores the caller's list references as they are, so later changes to those lists show
     * through this object, and a null list prints as "null".
     */
    public OriginHalfHourData(List<HalfHourRateData> halfHourRateDatas, List<HalfHourSportData> halfHourSportDatas, List<HalfHourBpData> halfHourBps, int allStep) {
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourSportDatas = halfHourSportDatas;
        this.halfHourBps = halfHourBps;
        this.allStep = allStep;
    }

    public List<HalfHourBpData> getHalfHourBps() {
        return halfHourBps;
    }

    public List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{" +
                "halfHourRateDatas=" + halfHourRateDatas +
                ", halfHourSportDatas=" + halfHourSportDatas +
                ", halfHourBps=" + halfHourBps +
                ", allStep=" + allStep +
                '}';
    }
}
