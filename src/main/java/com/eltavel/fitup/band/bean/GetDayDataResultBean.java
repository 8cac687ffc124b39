/*
 * Server reply whose data is an array of DayDataBean, returned without copying.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class GetDayDataResultBean extends BaseResultBean {

    private DayDataBean[] data;

    public DayDataBean[] getData() {
        return data;
    }
}
