/*
 * Filter holding a single data type string, settable but not readable here.
 */
package com.eltavel.fitup.band.bean;

public class HealthDataFilter {

    private String dataType;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
