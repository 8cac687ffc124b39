/*
 * Server reply whose data is a list of UserDataDayBean, returned without copying.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class GetDataByDateResultBean extends BaseResultBean {

    private List<UserDataDayBean> data;

    public List<UserDataDayBean> getData() {
        return data;
    }
}
