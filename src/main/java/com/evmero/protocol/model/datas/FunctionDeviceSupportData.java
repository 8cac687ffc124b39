/*
 * Mutable record of device capabilities: twenty-two EFunctionStatus fields, one per feature, plus
 * five int fields (allMsgLength, contactMsgLength, screenstyle, sportmodelday, wathcDay). It has
 * only the implicit no-argument constructor and no field initialisers, so every EFunctionStatus
 * reads null and every int reads 0 until its setter runs; a null here means never filled in, not
 * any EFunctionStatus constant. Each field has a plain getter and setter with no validation, and
 * toString emits all twenty-seven in declaration order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class FunctionDeviceSupportData {
    /**
     * Unlike FunctionSocailMsgData, which starts each flag at UNSUPPORT, these flags default to
     * null, so an == comparison against an EFunctionStatus constant yields false while calling a
     * method on the value throws NullPointerException.
     */
    private EFunctionStatus alarm2;
    private EFunctionStatus angioAdjuster;
    private EFunctionStatus beathFunction;
    private EFunctionStatus bp;
    private EFunctionStatus camera;
    private EFunctionStatus countDown;
    private EFunctionStatus drink;
    private EFunctionStatus fatigue;
    private EFunctionStatus heartDetect;
    private EFunctionStatus heartWaring;
    private EFunctionStatus hidFuction;
    /**
     * hrvFunction is independent of heartDetect; each flag is filled by its own setter and none is
     * derived from another.
     */
    private EFunctionStatus hrvFunction;
    private EFunctionStatus longseat;
    private EFunctionStatus newCalcSport;
    private EFunctionStatus nightTurnSetting;
    private EFunctionStatus screenLight;
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus spo2H;
    /**
     * spo2HAdjuster is stored separately from spo2H, and angioAdjuster separately from bp; nothing
     * here forces an adjuster flag to follow its base flag.
     */
    private EFunctionStatus spo2HAdjuster;
    private EFunctionStatus sportModel;
    private EFunctionStatus weChatSport;
    private EFunctionStatus women;
    /**
     * The five int fields below carry no unit or range check; a setter accepts any int, negatives
     * included, and the getter hands it back unchanged.
     */
    private int allMsgLength;
    /**
     * contactMsgLength and allMsgLength are separate values; nothing here requires one to be
     * smaller than the other.
     */
    private int contactMsgLength;
    /**
     * screenstyle is an int independent of screenStyleFunction; setting one never updates the
     * other.
     */
    private int screenstyle;
    /**
     * sportmodelday is kept apart from sportModel; a nonzero value does not imply sportModel has
     * been set.
     */
    private int sportmodelday;
    private int wathcDay;

    /**
     * Returns null if setAlarm2 was never called; the same holds for every EFunctionStatus getter
     * in this class.
     */
    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    /**
     * Returns 0 when never set, which callers cannot tell apart from a stored 0; the same holds
     * for the other int getters.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public int getWathcDay() {
        return wathcDay;
    }

    /**
     * Setters store the argument as given, null included, so passing null returns a flag to its
     * unset state.
     */
    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        this.spo2HAdjuster = spo2HAdjuster;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    /**
     * Accepts any int; no clamping or comparison with contactMsgLength is made.
     */
    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    @Override
    public String toString() {
        // Concatenation converts each field with String.valueOf, so null flags appear as the text
        // 'null' rather than throwing.
        return "FunctionDeviceSupportData{" +
                "alarm2=" + alarm2 +
                ", angioAdjuster=" + angioAdjuster +
                ", beathFunction=" + beathFunction +
                ", bp=" + bp +
                ", camera=" + camera +
                ", countDown=" + countDown +
                ", drink=" + drink +
                ", fatigue=" + fatigue +
                ", heartDetect=" + heartDetect +
                ", heartWaring=" + heartWaring +
                ", hidFuction=" + hidFuction +
                ", hrvFunction=" + hrvFunction +
                ", longseat=" + longseat +
                ", newCalcSport=" + newCalcSport +
                ", nightTurnSetting=" + nightTurnSetting +
                ", screenLight=" + screenLight +
                ", screenStyleFunction=" + screenStyleFunction +
                ", spo2H=" + spo2H +
                ", spo2HAdjuster=" + spo2HAdjuster +
                ", sportModel=" + sportModel +
                ", weChatSport=" + weChatSport +
                ", women=" + women +
                ", allMsgLength=" + allMsgLength +
                ", contactMsgLength=" + contactMsgLength +
                ", screenstyle=" + screenstyle +
                ", sportmodelday=" + sportmodelday +
                ", wathcDay=" + wathcDay +
                '}';
    }
}
