/*
 * Saves a newly picked weight when the weight dialog's save button is tapped. The weight is built
 * from the two picker strings and stored in kilograms. It is added to the local weight store and
 * the activity's list, and the chart is redrawn with the list's new maximum. A signed-in profile
 * from the application object has its weight updated, the new record uploaded and the profile
 * persisted; without a profile, only the visitor record from VisitDao is updated. Both paths then
 * send sex, height, weight, age and target steps to the device through syncPersonInfo6, and the
 * dialog closes whether or not anything was saved.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateWeightBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.UnitConverter;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.ESex;

import java.util.ArrayList;

class WeightSaveClickListener implements View.OnClickListener {

    final WeightListActivity activity;

    WeightSaveClickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // maxWeight stays 0 unless a record is saved; it is then raised to the heaviest weight in
        // the whole list, not just the new one.
        float maxWeight = 0;
        // If either picker has not produced a value, nothing is saved and only the dialog is
        // closed below.
        if (activity.weightInteger != null && !activity.weightInteger.isEmpty()
                && activity.weightDecimal != null && !activity.weightDecimal.isEmpty()) {
            UserInfoResultBean userInfoResultBean = ((MyApplication) activity.getApplication()).getUirb();
            if (userInfoResultBean != null) {
                // The two picker strings are joined and parsed, so their concatenation must be a
                // valid float or parseFloat throws NumberFormatException; activity.weight keeps
                // the value in the unit the user picked.
                activity.weight = Float.parseFloat(activity.weightInteger + activity.weightDecimal);
                UserInfo userInfo = userInfoResultBean.getUserinfo();
                if (userInfo != null) {

                    // The profile always gets kilograms: metric input is used as is, while pounds
                    // go through poundsToKg and then floorToOneDecimal.
                    if (activity.metric) {
                        userInfo.setWeight(activity.weight);
                    } else {
                        userInfo.setWeight(DecimalUtil.floorToOneDecimal(UnitConverter.poundsToKg(activity.weight)));
                    }
                } else {
                    // A profile without user info gets a new UserInfo that holds only the weight,
                    // and it is attached to the profile so the update below persists it.
                    userInfo = new UserInfo();
                    if (activity.metric) {
                        userInfo.setWeight(activity.weight);
                    } else {
                        userInfo.setWeight(DecimalUtil.floorToOneDecimal(UnitConverter.poundsToKg(activity.weight)));
                    }
                    userInfoResultBean.setUserinfo(userInfo);
                }
                // The record carries the same kilogram value as the profile, today's date string
                // and a timestamp in seconds (milliseconds divided by 1000), which
                // WeightScrollListener multiplies back by 1000 for display.
                WeightInfoBean bean = new WeightInfoBean();
                if (activity.metric) {
                    bean.setWeight(activity.weight);
                } else {
                    bean.setWeight(DecimalUtil.floorToOneDecimal(UnitConverter.poundsToKg(activity.weight)));
                }
                bean.setDatestr(DateUtil2.getCurrentDate());
                bean.setT(DateUtil2.getCurrentMillis()/1000);
                if (activity.weightInfoStore == null) {
                    activity.weightInfoStore = new WeightDao(activity);
                }
                activity.weightInfoStore.addWeight(bean);
                if (activity.weightList == null) {
                    activity.weightList = new ArrayList<>();
                }
                activity.weightList.add(bean);
                for (WeightInfoBean infoBean2 : activity.weightList) {
                    maxWeight =  Math.max(maxWeight, infoBean2.getWeight());
                }
                activity.weightListView.setWeightData(activity.weightList, maxWeight);
                // Only the new record is uploaded, wrapped in a one-element array together with
                // the profile's user and session IDs.
                UpdateWeightBean updateWeightBean = new UpdateWeightBean();
                updateWeightBean.setUserID(userInfoResultBean.getUserID());
                updateWeightBean.setSessionID(userInfoResultBean.getSessionID());
                WeightInfoBean weightInfoBean[] = new WeightInfoBean[1];
                weightInfoBean[0] = bean;
                updateWeightBean.setData(weightInfoBean);

                activity.updateWeight(updateWeightBean);
                if (activity.setupDataStore == null) {
                    activity.setupDataStore = new UserInfoResultDao(activity);
                }
                activity.setupDataStore.update(userInfoResultBean);
                // Only the exact string "FEMALE" maps to WOMEN; null or any other value, including
                // other casing, maps to MAN.
                String gender = userInfo.getGender();
                ESex eSex;
                if (gender != null && gender.equals("FEMALE")) {
                    eSex = ESex.WOMEN;
                } else {
                    eSex = ESex.MAN;
                }
                long birthLong = DateUtil2.parseDateToMillis(userInfo.getBirthday());
                long nowLong = DateUtil2.getCurrentMillis();
                // Age is counted in whole years of 365 days. The int day product 86,400,000 is
                // widened by 365L to 31,536,000,000 ms per year, so 946,080,000,000 ms elapsed
                // gives 30.
                int age = (int) ((nowLong - birthLong) / (1000 * 60 * 60 * 24 * 365L));
                // A non-positive age, such as a birthday less than a year ago or in the future,
                // falls back to 18.
                if (age <= 0) {
                    age = 18;
                }
                // Height and weight are truncated to whole numbers, so 70.9 kg is sent as 70.
                PersonInfoData personInfoData = new PersonInfoData(eSex, (int) userInfo.getHeight(),
                        (int) userInfo.getWeight(), age, userInfo.getTargetStep());
                activity.syncPersonInfo6(personInfoData);
            } else {
                if (activity.visitInfoStore == null) {
                    activity.visitInfoStore = new VisitDao(activity);
                }
                // With no visitor record the click saves nothing at all; the weight is parsed only
                // once a record exists.
                VisitInfo info = activity.visitInfoStore.loadVisit();
                if (info != null) {
                    activity.weight = Float.parseFloat(activity.weightInteger + activity.weightDecimal);
                    if (activity.metric) {
                        info.setWeight(activity.weight);
                    } else {
                        info.setWeight(DecimalUtil.floorToOneDecimal(UnitConverter.poundsToKg(activity.weight)));
                    }
                    activity.visitInfoStore.updateVisit(info);

                    WeightInfoBean bean = new WeightInfoBean();
                    if (activity.metric) {
                        bean.setWeight(activity.weight);
                    } else {
                        bean.setWeight(DecimalUtil.floorToOneDecimal(UnitConverter.poundsToKg(activity.weight)));
                    }
                    bean.setDatestr(DateUtil2.getCurrentDate());
                    bean.setT(DateUtil2.getCurrentMillis()/1000);
                    if (activity.weightInfoStore == null) {
                        activity.weightInfoStore = new WeightDao(activity);
                    }
                    activity.weightInfoStore.addWeight(bean);
                    if (activity.weightList == null) {
                        activity.weightList = new ArrayList<>();
                    }
                    activity.weightList.add(bean);
                    for (WeightInfoBean infoBean2 : activity.weightList) {
                        maxWeight =  Math.max(maxWeight, infoBean2.getWeight());
                    }
                    activity.weightListView.setWeightData(activity.weightList, maxWeight);
                    String gender = info.getGendor();
                    ESex eSex;
                    if (gender != null && gender.equals("FEMALE")) {
                        eSex = ESex.WOMEN;
                    } else {
                        eSex = ESex.MAN;
                    }
                    long birthLong = DateUtil2.parseDateToMillis(info.getBirthday());
                    long nowLong = DateUtil2.getCurrentMillis();
                    int age = (int) ((nowLong - birthLong) / (1000 * 60 * 60 * 24 * 365L));
                    if (age <= 0) {
                        age = 18;
                    }
                    PersonInfoData personInfoData = new PersonInfoData(eSex, (int) info.getHeight(), (int) info.getWeight(),
                            age, info.getTargetStep());
                    activity.syncPersonInfo6(personInfoData);
                }

            }
        }
        activity.dismissWeightDialog();
    }
}
