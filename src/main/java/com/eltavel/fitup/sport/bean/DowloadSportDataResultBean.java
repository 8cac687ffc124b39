/*
 * Download reply: BaseResultBean plus a list of SportInfoBean. No setter exists, so getData
 * returns whatever was written to the field, or null.
 */
package com.eltavel.fitup.sport.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadSportDataResultBean extends BaseResultBean {

    private List<SportInfoBean> data;

    public List<SportInfoBean> getData() {
        return data;
    }
}
