/*
 * Blood-pressure entry with a data type, a long t beside a text datestr, a vein value, a manual
 * flag and diastolic and systolic pressures; UpdateBPBean sends a list of these.
 */
package com.eltavel.fitup.band.bean;

public class HomeBpBean {

    private String dataType;
    private long t;
    private String datestr;
    private int vein;
    /**
     * A boolean here, while BloodPressureBean keeps isManual as an int.
     */
    private boolean manual;
    private int diastolic;
    private int systolic;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setVein(int vein) {
        this.vein = vein;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }
}
