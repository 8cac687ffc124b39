/*
 * Turns the server's reply for one day into the CareDayFragment display. onSuccess parses the JSON
 * with Gson and picks the record for the requested date and the record for the day before. It
 * converts the current day's half-hour steps, heart rates and blood-pressure readings, and the
 * previous day's sleep entries, into the fragment's shared lists, summing totals along the way. It
 * then writes totals and averages into the fragment's text views and passes each list, with
 * derived axis bounds, to its chart. A failed result code, an empty data list or onError instead
 * resets every figure to zero and gives the charts null data.
 */
package com.eltavel.fitup.setup.care;

import android.view.View;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.UserDataDayBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class DayDataCallback implements ResponseListener {


    @Override
    public void onDone() {
        // onDone only logs; it changes no view.
        Logger.log("DayFragment", "onStart");
    }

    @Override
    public void onSuccess(String data) {
        Logger.log("DayFragment", "response=" + data);
        // A null parse or any result_code other than 0 goes to the zero-reset branch at the end.
        GetDataByDateResultBean gdbdrb = new Gson().fromJson(data, GetDataByDateResultBean.class);
        if (gdbdrb != null && gdbdrb.getResult_code() == 0) { // 获取历史数据成功
            List<UserDataDayBean> udb = gdbdrb.getData();
            // An empty reply resets every figure and chart and returns early; the shared lists,
            // deviceFunction and the blood-pressure section's visibility keep their previous
            // state.
            if (udb == null || udb.size() == 0) { // 当前日期没有数据
                fragment.stepValue.setText("0");
                fragment.stepChart.setData(null, 1000);
                fragment.stepChart.startYAnimation();

                fragment.sleepHour.setText("0");
                fragment.sleepMin.setText("0");
                fragment.deepSleepHour.setText("0");
                fragment.deepSleepMin.setText("0");
                fragment.lowSleepHour.setText("0");
                fragment.lowSleepMin.setText("0");

                fragment.fallSleepTime.setText("00:00");
                fragment.wakeUpTime.setText("00:00");
                fragment.sleepChart.setData(null);

                fragment.rateValue.setText("0");
                fragment.rateChart.setData(null, 0, 160, 40);

                fragment.bpValue.setText("0/0");
                fragment.bpChart.setData(null);

                return;
            }

            // 根据日期获取相应的数据
            // 当天的数据
            UserDataDayBean currUD = null;
            // 昨天睡觉的时间
            UserDataDayBean sleepUD = null;
            // If several records carry the same date string, the last one wins; the day-before
            // string is recomputed on every pass.
            for (UserDataDayBean d : udb) {
                if (d.getDatestr().equals(date)) {
                    currUD = d;
                }
                if (d.getDatestr().equals(DateUtil2.addDaysToString(date, -1))) {
                    sleepUD = d;
                }
            }

            // The lists are reused across requests, and clearing them keeps points from an earlier
            // date out of this one.
            if (fragment.stepList == null) {
                fragment.stepList = new ArrayList<>();
            } else {
                fragment.stepList.clear();
            }
            if (fragment.sleepList == null) {
                fragment.sleepList = new ArrayList<>();
            } else {
                fragment.sleepList.clear();
            }
            if (fragment.heartRateList == null) {
                fragment.heartRateList = new ArrayList<>();
            } else {
                fragment.heartRateList.clear();
            }

            if (fragment.bpList == null) {
                fragment.bpList = new ArrayList<>();
            } else {
                fragment.bpList.clear();
            }
            int maxStep = 0;
            int totalStep = 0;
            if (currUD != null) {
                List<HomeStepBean> homeStepList = currUD.getHALFHOUR_STEP();
                if (homeStepList != null && homeStepList.size() != 0) {

                    for (HomeStepBean step : homeStepList) {
                        // Null entries are skipped.
                        if (step == null) continue;

                        SportStepBean bean = new SportStepBean();
                        // Timestamps arrive in seconds and are multiplied by 1000 for
                        // milliseconds; date is the instant passed through formatDate and then
                        // parseDateToMillis, while time keeps the exact instant.
                        bean.setDate(DateUtil2.parseDateToMillis(DateUtil2.formatDate(step.getT() * 1000L)));
                        bean.setTime(step.getT() * 1000L);
                        bean.setStep(step.getStepValue());
                        totalStep += step.getStepValue();
                        bean.setSport(step.getSportValue());

                        maxStep = Math.max(maxStep, step.getStepValue());

                        fragment.stepList.add(bean);
                    }
                }
            }

            // 睡眠数据
            int sleep = 0; // 总睡眠分钟数
            int deepTotal = 0;
            int lowTotal = 0;
            // Sleep comes from the day-before record, matching the caption set in
            // updateDateLabels.
            if (sleepUD != null) {
                List<HomeSleepBean> sleepData = sleepUD.getSLEEP();
                if (sleepData != null && sleepData.size() != 0) {
                    for (HomeSleepBean s : sleepData) {
                        Logger.log("DayFragment", s.toString());
                        SleepDataBean sleepDataBean = new SleepDataBean();
                        sleepDataBean.setDate(DateUtil2.parseDateToMillis(DateUtil2.formatDate(s.getT() * 1000L)));
                        sleepDataBean.setCali_flag(0);
                        sleepDataBean.setSleepQulity(s.getSleepLevel());
                        sleepDataBean.setWakeCount(s.getWakeupTime());

                        // 深睡数据
                        sleepDataBean.setDeepSleepTime(Math.round(s.getDeepHour() * 60));
                        // Deep and light hours are fractional and are rounded to whole minutes per
                        // entry, for example 1.25 h gives 75; the totals add up these rounded
                        // values.
                        deepTotal += Math.round(s.getDeepHour() * 60);
                        // 浅睡数据
                        sleepDataBean.setLowSleepTime(Math.round(s.getLightHour() * 60));
                        lowTotal += Math.round(s.getLightHour() * 60);
                        // 全部的睡眠
                        sleepDataBean.setAllSleepTime(s.getSleHour() * 60 + s.getSleMinute());
                        // Total sleep uses the separate hour and minute fields, for example 7 h 30
                        // min gives 450, so it is computed independently of the deep and light
                        // figures.
                        sleep += s.getSleHour() * 60 + s.getSleMinute();
                        sleepDataBean.setSleepLine(s.getSleLine());
                        // 入睡的时间
                        sleepDataBean.setSleepDown(s.getSleepTime() * 1000L);
                        // 醒来的时间
                        sleepDataBean.setSleepUp(s.getWakeTime() * 1000L);

                        fragment.sleepList.add(sleepDataBean);
                    }
                }
            }


            // 设置rate界面
            // 最低心率
            int min = 0;
            // 最高心率
            int max = 0;
            // 心率总和
            int aver = 0;
            // min and max are seeded from index 0 and then widened; aver holds the running sum
            // until it is divided after all entries are read.
            if (currUD != null) {
                List<HomeRateBean> homeRateList = currUD.getHALFHOUR_HB();
                if (homeRateList != null && homeRateList.size() != 0) {
                    for (int i = 0; i < homeRateList.size(); i++) {

                        HomeRateBean rate = homeRateList.get(i);
                        if (rate == null) continue;
                        HeartRateBean heartRateBean = new HeartRateBean();
                        heartRateBean.setDate(DateUtil2.parseDateToMillis(DateUtil2.formatDate(rate.getT() * 1000L)));
                        heartRateBean.setTime(rate.getT() * 1000L);
                        heartRateBean.setRate(rate.getHeartValue());
                        aver += rate.getHeartValue();

                        fragment.heartRateList.add(heartRateBean);

                        if (i == 0) {
                            min = rate.getHeartValue();
                            max = rate.getHeartValue();
                        } else {
                            max = Math.max(max, rate.getHeartValue());
                            min = Math.min(min, rate.getHeartValue());
                        }
                    }

                }
            }

            //BP数据
            int bpAver = 0;
            int hpAver = 0;
            if (currUD != null) {
                List<HomeBpBean> homeBpList = currUD.getBP();
                if (homeBpList != null && homeBpList.size() != 0) {
                    // Systolic goes to the high pressure and diastolic to the low; bpAver and
                    // hpAver are running sums of each.
                    for (HomeBpBean bp : homeBpList) {
                        if (bp == null) continue;
                        BloodPressureBean bpBean = new BloodPressureBean();
                        bpBean.setDate(DateUtil2.parseDateToMillis(DateUtil2.formatDate(bp.getT() * 1000L)));
                        bpBean.setTime(bp.getT() * 1000L);
                        bpBean.setHighPressure(bp.getSystolic());
                        bpAver += bp.getSystolic();
                        bpBean.setLowPressure(bp.getDiastolic());
                        hpAver += bp.getDiastolic();
                        fragment.bpList.add(bpBean);
                    }
                }
            }

            // 获取手表的功能
            if (currUD != null) {
                // Reached only with a current-day record, so without one deviceFunction keeps the
                // value from the previous reply; only the first device entry is read, and an empty
                // list yields an empty string.
                List<DevFunBean> deviceList = currUD.getDEVICE();
                if (deviceList == null || deviceList.size() <= 0) {
                    fragment.deviceFunction = "";
                } else {
                    DevFunBean deviceBean = deviceList.get(0);
                    String devFunc = deviceBean.getDevFunc();
                    fragment.deviceFunction = devFunc;
                }
            }


            // 设置步数的值
            fragment.stepValue.setText(totalStep + "");
            // The step axis top is the next multiple of 1000 strictly above the maximum: 2,345
            // gives 3,000, exactly 3,000 gives 4,000, and 0 gives 1,000, the same top as the reset
            // paths.
            int maxStepY = (maxStep / 1000 + 1) * 1000;
            Logger.log("DayFragment", "stepMax=" + maxStepY);
            fragment.stepChart.setData(fragment.stepList, maxStepY);
            fragment.stepChart.startYAnimation();

            // Minute totals are split into hours and minutes: 450 gives 7 and 30.
            fragment.sleepHour.setText((sleep / 60) + "");
            fragment.sleepMin.setText((sleep % 60) + "");
            fragment.deepSleepHour.setText((deepTotal / 60) + "");
            fragment.deepSleepMin.setText((deepTotal % 60) + "");
            fragment.lowSleepHour.setText((lowTotal / 60) + "");
            fragment.lowSleepMin.setText((lowTotal % 60) + "");

            if (fragment.sleepList.size() > 0) {
                // Fall-asleep time is the first entry's sleepDown and wake time is the last
                // entry's sleepUp, so the order of the entries as received decides the span.
                fragment.fallSleepTime.setText(DateUtil2.formatHourMinute(fragment.sleepList.get(0).getSleepDown()));
                fragment.wakeUpTime.setText(DateUtil2.formatHourMinute(fragment.sleepList.get(fragment.sleepList.size() - 1).getSleepUp()));
            } else {
                fragment.fallSleepTime.setText("00:00");
                fragment.wakeUpTime.setText("00:00");
            }
            fragment.sleepChart.setData(fragment.sleepList);

            // 设置心率的值
            if (fragment.heartRateList.size() > 0) {
                // Integer average: for example, 70, 75 and 81 sum to 226 and give 75.
                aver /= fragment.heartRateList.size();
                // Axis bounds pad two tens around the truncated extremes: max 87 gives 100 and min
                // 58 gives 30; a minimum below 20 gives zero or a negative bottom, for example 15
                // gives -10.
                int maxY = (max / 10 + 2) * 10;
                int minY = (min / 10 - 2) * 10;
                fragment.rateValue.setText(aver + "");
                // 对于心率的处理
                fragment.rateChart.setData(fragment.heartRateList, aver, maxY, minY);
            } else {
                fragment.rateValue.setText("0");
                // With no readings the average is 0 and the axis runs from 40 to 160, the same
                // values every reset path uses.
                fragment.rateChart.setData(fragment.heartRateList, 0, 160, 40);
            }


            // 设置血压的数值
            if (fragment.deviceFunction == null || fragment.deviceFunction.length() < 2) {
                if (fragment.bpList.size() > 0) {
                    fragment.bpLayout.setVisibility(View.VISIBLE);

                    // Integer averages of the systolic and diastolic sums, shown as
                    // systolic/diastolic; for example, readings 120/80 and 125/85 give 122/82.
                    bpAver /= fragment.bpList.size();
                    hpAver /= fragment.bpList.size();

                    fragment.bpValue.setText(bpAver + "/" + hpAver);
                    fragment.bpChart.setData(fragment.bpList);
                } else {
                    fragment.bpLayout.setVisibility(View.GONE);
                }
            } else {
                // The character must be a decimal digit; otherwise Integer.parseInt throws
                // NumberFormatException.
                int bp_func = Integer.parseInt(fragment.deviceFunction.substring(1, 2));
                if (bp_func == 1) { // 需要显示 bp
                    fragment.bpLayout.setVisibility(View.VISIBLE);

                    if (fragment.bpList.size() > 0) {

                        bpAver /= fragment.bpList.size();
                        hpAver /= fragment.bpList.size();

                        fragment.bpValue.setText(bpAver + "/" + hpAver);
                        fragment.bpChart.setData(fragment.bpList);
                    } else {
                        fragment.bpValue.setText("0/0");
                        fragment.bpChart.setData(fragment.bpList);
                    }

                } else {
                    fragment.bpLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Reached for a null parse or a nonzero result_code; it matches the empty-data reset
            // and likewise leaves the lists, deviceFunction and the blood-pressure section's
            // visibility as they were.
            fragment.stepValue.setText("0");
            fragment.stepChart.setData(null, 1000);
            fragment.stepChart.startYAnimation();

            fragment.sleepHour.setText("0");
            fragment.sleepMin.setText("0");
            fragment.deepSleepHour.setText("0");
            fragment.deepSleepMin.setText("0");
            fragment.lowSleepHour.setText("0");
            fragment.lowSleepMin.setText("0");

            fragment.fallSleepTime.setText("00:00");
            fragment.wakeUpTime.setText("00:00");
            fragment.sleepChart.setData(null);

            fragment.rateValue.setText("0");
            fragment.rateChart.setData(null, 0, 160, 40);

            fragment.bpValue.setText("0/0");
            fragment.bpChart.setData(null);
        }
    }

    @Override
    public void onError(String error) {
        // Only a fixed tag is logged; the error text is neither shown nor kept.
        Logger.log("DayFragment", "onFail");

        // Resets the display the same way as a failed result, so a request error leaves zeroed
        // figures instead of the previous date's figures.
        fragment.stepValue.setText("0");
        fragment.stepChart.setData(null, 1000);
        fragment.stepChart.startYAnimation();

        fragment.sleepHour.setText("0");
        fragment.sleepMin.setText("0");
        fragment.deepSleepHour.setText("0");
        fragment.deepSleepMin.setText("0");
        fragment.lowSleepHour.setText("0");
        fragment.lowSleepMin.setText("0");

        fragment.fallSleepTime.setText("00:00");
        fragment.wakeUpTime.setText("00:00");
        fragment.sleepChart.setData(null);

        fragment.rateValue.setText("0");
        fragment.rateChart.setData(null, 0, 160, 40);

        fragment.bpValue.setText("0/0");
        fragment.bpChart.setData(null);
    }


    /**
     * The fragment whose views and lists this callback writes; it is held for as long as the
     * callback exists.
     */
    final CareDayFragment fragment;
    /**
     * The date the request was made for, used to pick the current-day record and, shifted back one
     * day, the sleep record.
     */
    final String date ;

    DayDataCallback(CareDayFragment fragment, String date) {
        this.fragment = fragment;
        this.date = date;
    }
}
