/*
 * Bp settings: a private-model switch with high and low values from the constructor, plus an
 * angioAdjuste flag set separately.
 */
package com.evmero.protocol.model.settings;

public class BpSetting {
    private boolean openPrivateModel;
    private int high;
    private int low;
    private boolean angioAdjuste;

    /**
     * Stores high and low as given, with no check that high is above low, and angioAdjuste starts
     * false.
     */
    public BpSetting(boolean openPrivateModel, int high, int low) {
        this.openPrivateModel = openPrivateModel;
        this.high = high;
        this.low = low;
    }

    public boolean isOpenPrivateModel() {
        return openPrivateModel;
    }

    /**
     * Reads angioAdjuste, which only setAngioAdjuste writes, although this getter's name differs
     * from the field's.
     */
    public boolean isangiocheck() {
        return angioAdjuste;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public void setAngioAdjuste(boolean angioAdjuste) {
        this.angioAdjuste = angioAdjuste;
    }

    @Override
    public String toString() {
        return "BpSetting{" +
                "openPrivateModel=" + openPrivateModel +
                ", high=" + high +
                ", low=" + low +
                ", angioAdjuste=" + angioAdjuste +
                '}';
    }
}
