/*
 * Groups the FatigueBean readings of one date together with a showFlag. setDatas stores the list
 * as given, so a caller that later changes that list also changes this bean, and getDatas returns
 * null until it is set.
 */
package com.eltavel.fitup.setup.bean;

import java.util.List;

public class FatigueDayBean {

    private long date;
    private List<FatigueBean> datas;
    private boolean showFlag;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<FatigueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FatigueBean> datas) {
        this.datas = datas;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
