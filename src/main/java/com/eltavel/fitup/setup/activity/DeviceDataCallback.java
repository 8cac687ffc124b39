/*
 * First step in loading a followee's data for CareInfoActivity. On success it rebuilds the
 * activity's devFuns list from the DEVICE entries of each returned day. It then always requests
 * day data with the session and user IDs of the original request. Errors skip the rebuild but
 * still chain to the day request, so DayDataCallback runs either way.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.band.bean.GetDayDataRequestBean;
import com.eltavel.fitup.band.bean.UserDataDayBean;

import java.util.ArrayList;
import java.util.List;

class DeviceDataCallback implements ResponseListener {
    final CareInfoActivity activity;
    final GetDataByDateBean bean;

    DeviceDataCallback(CareInfoActivity activity, GetDataByDateBean b) {
        this.activity = activity;
        this.bean = b;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Gson gson = new Gson();
        GetDataByDateResultBean gdbdrb = gson.fromJson(json, GetDataByDateResultBean.class);
        // The list is cleared before the result is checked, so a failed query leaves it empty but
        // non-null. DayDataCallback then uses the reading-based fallback for every day.
        if (activity.devFuns == null) {
            activity.devFuns = new ArrayList<>();
        } else {
            activity.devFuns.clear();
        }
        if (gdbdrb != null && gdbdrb.getResult_code() == 0) {
            //查询成功
            List<UserDataDayBean> datas = gdbdrb.getData();
            if (datas != null && datas.size() > 0) {
                for (UserDataDayBean uddb : datas) {
                    List<DevFunBean> list = uddb.getDEVICE();
                    // ArrayList.addAll throws on a null list, so every returned day must carry a
                    // DEVICE array.
                    activity.devFuns.addAll(list);
                }
            }
        }
        //接着请求日数据
        GetDayDataRequestBean gdrb = new GetDayDataRequestBean();
        gdrb.setSessionID(bean.getSessionID());
        gdrb.setUserID(bean.getUserID());
        activity.requestDayData(gdrb);
    }

    @Override
    public void onError(String msg) {
        //接着请求日数据
        GetDayDataRequestBean gdrb = new GetDayDataRequestBean();
        gdrb.setSessionID(bean.getSessionID());
        gdrb.setUserID(bean.getUserID());
        activity.requestDayData(gdrb);
    }
}
