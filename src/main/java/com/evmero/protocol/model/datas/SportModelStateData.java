/*
 * Mutable pair of an ECheckWear value in oprateStauts and an ESportModelStateStauts value in
 * deviceStauts, built empty and filled through two separate setters. Each getter returns null
 * until its matching setter has run.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;

public class SportModelStateData {
    private ECheckWear oprateStauts;
    private ESportModelStateStauts deviceStauts;

    public SportModelStateData() {
    }

    public ECheckWear getOprateStauts() {
        return oprateStauts;
    }

    public ESportModelStateStauts getDeviceStauts() {
        return deviceStauts;
    }

    public void setDeviceStauts(ESportModelStateStauts deviceStauts) {
        this.deviceStauts = deviceStauts;
    }

    public void setOprateStauts(ECheckWear oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    @Override
    public String toString() {
        return "SportModelStateData{" +
                "oprateStauts=" + oprateStauts +
                ", deviceStauts=" + deviceStauts +
                '}';
    }
}
