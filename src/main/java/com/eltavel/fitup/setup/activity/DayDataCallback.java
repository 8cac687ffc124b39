/*
 * Handles the day-data reply for CareInfoActivity, the step after DeviceDataCallback. It always
 * refreshes the day fragment with selectedDate. On result_code 0 it sets selectedFlag, marks each
 * day's blood-pressure support and hands a map keyed by date string to the week and month
 * fragments. Support comes from the second character of the device function string stored for that
 * date in devFuns. Without such an entry, a day is supported only if bpHigh and bpLow are both
 * non-zero; with devFuns null, no day is supported.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.DayDataBean;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.GetDayDataResultBean;
import com.eltavel.fitup.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class DayDataCallback implements ResponseListener {
    final CareInfoActivity activity;

    DayDataCallback(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.log("CareInfoActivity", "response=" + json);
        // Runs before parsing, so the day view updates even when the reply fails.
        if (activity.dayFragment != null) {
            activity.dayFragment.setDate(activity.selectedDate);
        }
        Gson gson = new Gson();
        GetDayDataResultBean gddrb = gson.fromJson(json, GetDayDataResultBean.class);
        if (gddrb != null && gddrb.getResult_code() == 0) {
            // Later date confirmations see this flag and skip the device and day reload.
            activity.selectedFlag = true;
            DayDataBean[] datas = gddrb.getData();
            Map<String, DayDataBean> map = new HashMap<>();
            // datas is iterated without a null check, so a code-0 reply must carry a data array.
            for (DayDataBean model : datas) {
                if (activity.devFuns != null) {
                    boolean flag = false;
                    for (DevFunBean bean : activity.devFuns) {
                        // The first device entry with a matching date wins; each entry's
                        // getDatestr must be non-null.
                        if (bean.getDatestr().equals(model.getDatestr())) {
                            //存在对应日数据
                            String devFunc = bean.getDevFunc();
                            if (devFunc != null && devFunc.length() >= 2) {
                                // Example: devFunc "01" gives sub 1, so BP is supported, and "00"
                                // gives 0, so it is not. A non-digit second character throws
                                // NumberFormatException.
                                int sub = Integer.parseInt(devFunc.substring(1, 2));
                                if (sub == 1) {
                                    //支持血压测量
                                    model.setSupportBp(true);
                                } else {
                                    model.setSupportBp(false);
                                }
                            } else {
                                // A function string shorter than two characters falls back to the
                                // measured values.
                                if (model.getBpHigh() != 0 && model.getBpLow() != 0) {
                                    model.setSupportBp(true);
                                } else {
                                    model.setSupportBp(false);
                                }
                            }
                            flag = true;
                            //退出设备功能循环
                            break;
                        }
                    }
                    // No device entry for this date: supported only if both readings are non-zero,
                    // so 120/80 is true and 0/80 is false.
                    if (!flag) {
                        if (model.getBpHigh() != 0 && model.getBpLow() != 0) {
                            model.setSupportBp(true);
                        } else {
                            model.setSupportBp(false);
                        }
                    }
                } else {
                    // With no device list at all, every day is marked unsupported.
                    model.setSupportBp(false);
                }
                // Duplicate date strings overwrite each other, so the last entry for a date wins.
                map.put(model.getDatestr(), model);
            }
            Logger.log("CareInfoActivity", "data size=" + map.size());
            // The fragments may not exist yet; when null they are skipped.
            if (activity.weekFragment != null) {
                activity.weekFragment.setData(map, activity.selectedDate);
            }
            if (activity.monthFragment != null) {
                activity.monthFragment.setData(map, activity.selectedDate);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // On error only the day fragment is refreshed; selectedFlag and the week and month data
        // stay as they were.
        Logger.log("CareInfoActivity", "dowload day data fail");
        if (activity.dayFragment != null) {
            activity.dayFragment.setDate(activity.selectedDate);
        }
    }
}
