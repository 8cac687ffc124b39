/*
 * Updates the weight screen when the chart reports a selected record. It moves a thin marker line
 * to the reported height and shows the record's time and weight in the chosen unit. It also sorts
 * the record's BMI into five bands, each mapped onto part of a 0–360 arc that the thumb is
 * animated across. Selecting the newest record also writes its weight into the signed-in profile
 * or the visitor record. A negative index, or one past the end of the list, clears the status,
 * hides the delete button and the time row, and sends the thumb to 360 while resetting its stored
 * angle to 0.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.WeightListView;

class WeightScrollListener implements WeightListView.OnWeightSelectedListener {

    final WeightListActivity activity;

    WeightScrollListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeightSelected(int selectedIndex, float y) {
        activity.selectedIndex = selectedIndex;
        // The marker is 1.5 dp wide, aligned to the bottom and centred, and y from the chart
        // becomes its height in pixels.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ScreenUtil.dp2px(activity, 1.5f), (int) y);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activity.thumbView.setLayoutParams(params);

        if (selectedIndex > -1){
            // A missing list, or an index at or beyond the list size, is handled the same way as
            // no selection.
            if ((activity.weightList == null) || (selectedIndex >= activity.weightList.size())) {
                // pickerValue is reset to 0 after the animation call, so the next selection
                // animates from 0 rather than from 360.
                activity.animateThumb(activity.pickerValue, 360);
                activity.pickerValue = 0.0f;
                activity.weightStatusText.setText("");
                activity.deleteButton.setVisibility(View.INVISIBLE);
                activity.recordTimeLayout.setVisibility(View.INVISIBLE);
                return;
            }
            WeightInfoBean infoBean2 = activity.weightList.get(selectedIndex);
            // The newest record is the last list element. Selecting it makes activity.weight
            // follow it in the user's unit, while the profile and visitor records get the record's
            // stored kilogram value unchanged.
            if (selectedIndex == activity.weightList.size() - 1) {
                if (activity.metric) {
                    activity.weight = infoBean2.getWeight();
                } else {
                    activity.weight = DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(infoBean2.getWeight()));
                }
                UserInfoResultBean userInfoResultBean = ((MyApplication) activity.getApplication()).getUirb();
                if (userInfoResultBean != null) {
                    UserInfo userInfo = userInfoResultBean.getUserinfo();
                    if (userInfo != null) {
                        userInfo.setWeight(infoBean2.getWeight());
                        if (activity.setupDataStore == null) {
                            activity.setupDataStore = new UserInfoResultDao(activity);
                        }
                        activity.setupDataStore.update(userInfoResultBean);
                    }
                } else {
                    if (activity.visitInfoStore == null) {
                        activity.visitInfoStore = new VisitDao(activity);
                    }
                    VisitInfo info = activity.visitInfoStore.loadVisit();
                    if (info != null) {
                        info.setWeight(infoBean2.getWeight());
                        activity.visitInfoStore.updateVisit(info);
                    }
                }
                // Index 0 here means the list holds a single record, whose delete button stays
                // hidden; any older record can be deleted.
                if (selectedIndex == 0) {
                    activity.deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                activity.deleteButton.setVisibility(View.VISIBLE);
            }
            activity.recordTimeLayout.setVisibility(View.VISIBLE);
            // t is stored in seconds, so it is multiplied by 1000L as a long before formatting.
            String timeStr = DateUtil2.formatDateTime(infoBean2.getT() * 1000L);
            activity.timeText.setText(timeStr);
            if (activity.metric) {
                activity.currentWeightText.setText("" + infoBean2.getWeight());
            } else {
                activity.currentWeightText.setText("" + DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(infoBean2.getWeight())));
            }
            // Height is treated as centimetres, so 70 kg at 175 gives 70 / (175 × 175 / 10000) =
            // 70 / 3.0625 ≈ 22.86. A height of 0 makes bmi infinite, which falls into the last
            // band and is capped at 45.
            float bmi = infoBean2.getWeight()/(activity.height*activity.height/10000.0f);
            // isMale defaults to true; only an exact "FEMALE" gender in the profile, or in the
            // visitor record when there is no profile, makes it false.
            boolean isMale;
            UserInfoResultBean userInfoResultBean = ((MyApplication) activity.getApplication()).getUirb();
            if (userInfoResultBean != null) {
                UserInfo userInfo = userInfoResultBean.getUserinfo();
                if (userInfo != null) {
                    String gender = userInfo.getGender();
                    if (gender != null && gender.equals("FEMALE")) {
                        isMale = false;
                    } else {
                        isMale = true;
                    }
                } else {
                    isMale = true;
                }
            } else {
                // This path loads the visitor record through visitInfoStoreBackup, a lazily
                // created VisitDao kept separate from the visitInfoStore used above.
                if (activity.visitInfoStoreBackup == null) {
                    activity.visitInfoStoreBackup = new VisitDao(activity);
                }
                VisitInfo info = activity.visitInfoStoreBackup.loadVisit();
                if (info != null) {
                    String gender = info.getGendor();
                    if (gender != null && gender.equals("FEMALE")) {
                        isMale = false;
                    } else {
                        isMale = true;
                    }
                } else {
                    isMale = true;
                }
            }
            // The bands run below 18.5, 18.5–24, 24–28, 28–35 and 35 upward, mapping to angles
            // 0–35, 35–170, 170–230, 230–310 and 310–360, so the arc is continuous at each
            // boundary. For example, 22.86 gives (22.86 − 18.5) / 5.5 ≈ 0.79 and 35 + 135 × 0.79 ≈
            // 142.
            float angle = 0;
            if (bmi < 18.5f) {//瘦体重
                // A BMI below 8.5 is raised to 8.5, so the thinnest records pin the thumb at 0.
                if (bmi < 8.5f) {
                    bmi = 8.5f;
                }
                // Each band picks a different status string for non-male users, the one whose name
                // ends in 2.
                if (isMale == false) {
                    activity.weightStatusText.setText(activity.getString(R.string.app_thin_weight2));
                } else {
                    activity.weightStatusText.setText(activity.getString(R.string.app_thin_weight));
                }
                float percentage = (bmi - 8.5f) / 10;
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1f) {
                    percentage = 1f;
                }
                angle = 0 + 35 * percentage;
                // The thumb animates from the previously stored angle to the new one, and
                // pickerValue must be updated after this call so the next selection starts from
                // here.
                activity.animateThumb(activity.pickerValue, angle);
                activity.pickerValue = angle;
            } else if (bmi < 24) {//标准体重上限
                if (isMale == false) {
                    activity.weightStatusText.setText(activity.getString(R.string.app_normal_weight2));
                } else {
                    activity.weightStatusText.setText(activity.getString(R.string.app_normal_weight));
                }
                float percentage = (bmi - 18.5f) / 5.5f;
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1f) {
                    percentage = 1f;
                }
                angle = 35 + 135 * percentage;
                activity.animateThumb(activity.pickerValue, angle);
                activity.pickerValue = angle;
            } else if (bmi < 28) {//超重
                if (isMale == false) {
                    activity.weightStatusText.setText(activity.getString(R.string.app_fat_weight2));
                } else {
                    activity.weightStatusText.setText(activity.getString(R.string.app_fat_weight));
                }
                float percentage = (bmi - 24) / 4;
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1f) {
                    percentage = 1f;
                }
                angle = 170 + 60 * percentage;
                activity.animateThumb(activity.pickerValue, angle);
                activity.pickerValue = angle;
            } else if (bmi < 35) {//肥胖
                if (isMale == false) {
                    activity.weightStatusText.setText(activity.getString(R.string.app_fp_weight2));
                } else {
                    activity.weightStatusText.setText(activity.getString(R.string.app_fp_weight));
                }
                float percentage = (bmi - 28) / 7;
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1f) {
                    percentage = 1f;
                }
                angle = 230 + 80 * percentage;
                activity.animateThumb(activity.pickerValue, angle);
                activity.pickerValue = angle;
            } else {//极肥
                // A BMI above 45 is capped, so the thumb stops at 310 + 50 = 360.
                if (bmi > 45) {
                    bmi = 45f;
                }
                if (isMale == false) {
                    activity.weightStatusText.setText(activity.getString(R.string.app_jp_weight2));
                } else {
                    activity.weightStatusText.setText(activity.getString(R.string.app_jp_weight));
                }
                float percentage = (bmi - 35) / 10;
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1f) {
                    percentage = 1f;
                }
                angle = 310 + 50 * percentage;
                activity.animateThumb(activity.pickerValue, angle);
                activity.pickerValue = angle;

            }

        } else {
            activity.animateThumb(activity.pickerValue, 360);
            activity.pickerValue = 0.0f;
            activity.weightStatusText.setText("");
            activity.deleteButton.setVisibility(View.INVISIBLE);
            activity.recordTimeLayout.setVisibility(View.INVISIBLE);
        }
    }
}
