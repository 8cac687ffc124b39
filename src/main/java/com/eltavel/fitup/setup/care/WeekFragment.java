/*
 * Shows a week summary of steps, sleep, heart rate and blood pressure for a map of day records,
 * with the week-of-year number on each card, an average and a chart per measure. onActivityCreated
 * looks up the widgets through the host activity, applies fonts and reads the "date" argument.
 * setDate and setData store the date and rerun refreshViews, which first writes the week number
 * and, when a day map is present, walks the days DateUtil2 returns for that week. For each day it
 * reads that day's DayDataBean from the shared map, adds one bean per chart, and keeps sums,
 * counts and maxima for the averages and axes. onDestroy releases the scroll view and every chart.
 */
package com.eltavel.fitup.setup.care;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.bean.DayDataBean;
import com.eltavel.fitup.band.bean.SleepShortBean;
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.eltavel.fitup.widget.CareWeekRateView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekFragment extends Fragment {


    /**
     * This field is used only in two places: findViews looks it up and onDestroy releases it.
     */
    private HomeScrollView scrollView;
    private PercentLinearLayout infoLayout;

    private TextView stepTitle;
    /**
     * This class only sets the font of this label and never its text.
     */
    private TextView stepDate;
    /**
     * Receives the week-of-year number on each refresh; the sleep and rate cards have matching
     * fields.
     */
    private TextView stepWeekNum;
    private TextView stepWeekUnit;
    private TextView stepNum;
    private TextView stepUnit;
    private TextView avgStep;
    /**
     * Filled by refreshViews with one step bean per day of the week and a rounded axis top.
     */
    private CareWeekStepView stepChart;

    private TextView sleepTitle;
    private TextView sleepDate;
    private TextView sleepWeekNum;
    private TextView sleepWeekUnit;
    private TextView sleepHour;   //小时数
    private TextView sleepHourUnit;  //小时单位
    private TextView sleepMin;   //分钟数
    private TextView sleepMinUnit;   //分钟单位
    private TextView avgSleep;
    private CareWeekSleepView sleepChart;

    private TextView rateTitle;
    private TextView rateDate;
    private TextView rateWeekNum;
    private TextView rateWeekUnit;
    private TextView rateNum;
    private TextView rateUnit;
    private TextView avgRate;
    private CareWeekRateView rateChart;

    /**
     * Holds the blood pressure card, which is hidden when no day of the week reports blood
     * pressure support.
     */
    private RelativeLayout bpLayout;
    private TextView bpTitle;
    private TextView bpDate;
    /**
     * Despite its name, this view shows the week number for the blood pressure card. Inside
     * refreshViews, a local int with the same name shadows it once declared.
     */
    private TextView bpCount;
    private TextView bpCountUnit;
    private TextView bpNum;   //高压/低压
    private TextView avgBp;
    private CareWeekBpView bpChart;

    /**
     * Holds the last date passed in through the arguments, setDate or setData; refreshViews reads
     * its parameter, not this field.
     */
    private String date;
    /**
     * Maps DateUtil2.formatDate day keys to day records, and is null until setData runs; while it
     * is null, a refresh only updates the week numbers.
     */
    private Map<String, DayDataBean> dataMap;

    /**
     * Used as the log tag for the Logger calls in refreshViews.
     */
    private final String tag = "WeekFragment";

    /**
     * Inflates without attaching; the fragment manager adds the returned view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_care_week,container,false);
        return view;
    }

    /**
     * The call order matters: applyTypefaces, run from initData, needs the fields that findViews
     * assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initData();
    }

    /**
     * Every release is null-checked because the fields are still null if onActivityCreated never
     * ran or an id was missing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(scrollView != null)
        {
            scrollView.release();
        }
        if(stepChart != null)
        {
            stepChart.release();
        }
        if(sleepChart != null)
        {
            sleepChart.release();
        }
        if(rateChart != null)
        {
            rateChart.release();
        }
        if(bpChart != null)
        {
            bpChart.release();
        }
    }

    /**
     * Each lookup goes through the activity's view hierarchy, so each id must be present there at
     * this point. A missing id leaves its field null, and a mismatched widget type throws
     * ClassCastException.
     */
    private void findViews()
    {
        scrollView = (HomeScrollView) getActivity().findViewById(R.id.hsv_week);
        infoLayout = (PercentLinearLayout) getActivity().findViewById(R.id.ll_week_info);

        stepTitle = (TextView) getActivity().findViewById(R.id.tv_week_step);
        stepDate = (TextView) getActivity().findViewById(R.id.tv_week_step_di);
        stepWeekNum = (TextView) getActivity().findViewById(R.id.tv_week_step_week_num);
        stepWeekUnit = (TextView) getActivity().findViewById(R.id.tv_step_week_unit);
        stepNum = (TextView) getActivity().findViewById(R.id.tv_week_step_num);
        stepUnit = (TextView) getActivity().findViewById(R.id.tv_week_step_unm_unit);
        avgStep = (TextView) getActivity().findViewById(R.id.tv_week_avg_step);
        stepChart = (CareWeekStepView) getActivity().findViewById(R.id.cwsv_step);

        sleepTitle = (TextView) getActivity().findViewById(R.id.tv_week_sleep);
        sleepDate = (TextView) getActivity().findViewById(R.id.tv_week_sleep_di);
        sleepWeekNum = (TextView) getActivity().findViewById(R.id.tv_sleep_week_num);
        sleepWeekUnit = (TextView) getActivity().findViewById(R.id.tv_sleep_week_unit);
        sleepHour = (TextView) getActivity().findViewById(R.id.tv_week_sleep_hour);
        sleepHourUnit = (TextView) getActivity().findViewById(R.id.tv_week_sleep_hour_unit);
        sleepMin = (TextView) getActivity().findViewById(R.id.tv_week_sleep_min);
        sleepMinUnit = (TextView) getActivity().findViewById(R.id.tv_week_sleep_min_unit);
        avgSleep = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep);
        sleepChart = (CareWeekSleepView) getActivity().findViewById(R.id.cwsv_sleep);

        rateTitle = (TextView) getActivity().findViewById(R.id.tv_week_rate);
        rateDate = (TextView) getActivity().findViewById(R.id.tv_week_rate_di);
        rateWeekNum = (TextView) getActivity().findViewById(R.id.tv_rate_week_num);
        rateWeekUnit = (TextView) getActivity().findViewById(R.id.tv_rate_week_unit);
        rateNum = (TextView) getActivity().findViewById(R.id.tv_week_rate_num);
        rateUnit = (TextView) getActivity().findViewById(R.id.tv_week_rate_unit);
        avgRate = (TextView) getActivity().findViewById(R.id.tv_week_avg_rate);
        rateChart = (CareWeekRateView) getActivity().findViewById(R.id.cwrv_rate);

        bpLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_week_bp);
        bpTitle = (TextView) getActivity().findViewById(R.id.tv_week_bp);
        bpDate = (TextView) getActivity().findViewById(R.id.tv_week_bp_di);
        bpCount = (TextView) getActivity().findViewById(R.id.tv_bp_week_num);
        bpCountUnit = (TextView) getActivity().findViewById(R.id.tv_bp_week_unit);
        bpNum = (TextView) getActivity().findViewById(R.id.tv_week_bp_num);
        avgBp = (TextView) getActivity().findViewById(R.id.tv_week_avg_bp);
        bpChart = (CareWeekBpView) getActivity().findViewById(R.id.cwbv_bp);
    }

    /**
     * Requires an arguments bundle set before the fragment was attached, because getArguments()
     * returning null makes this throw.
     */
    private void initData()
    {
        applyTypefaces();

        date = getArguments().getString("date");
    }

    /**
     * Titles use the medium Source Han face, numeric values the DIN medium face, and the remaining
     * labels the regular face.
     */
    private void applyTypefaces()
    {
        stepTitle.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        stepDate.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        stepWeekNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        stepWeekUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        stepNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        stepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        avgStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        sleepTitle.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        sleepDate.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        sleepWeekNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        sleepWeekUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        sleepHour.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        sleepHourUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        sleepMin.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        sleepMinUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        avgSleep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        rateTitle.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        rateDate.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        rateWeekNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        rateWeekUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        rateNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        rateUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        avgRate.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        bpTitle.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        bpDate.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        bpCount.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        bpCountUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        bpNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        avgBp.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
    }

    /**
     * Keeps the existing dataMap and redraws for the given date; it must not run before
     * onActivityCreated, since refreshViews writes to the views.
     */
    public void setDate(String date)
    {
        this.date = date;
        refreshViews(date);
    }

    /**
     * Stores a new day map and date together before redrawing, so a single call replaces both.
     */
    public void setData(Map<String, DayDataBean> dataMap, String date)
    {
        this.dataMap = dataMap;
        this.date = date;
        refreshViews(date);
    }

    /**
     * Writes the week number to all four cards, then, with a day map present, builds per-day chart
     * lists and whole-week averages in one loop.
     */
    private void refreshViews(String date)
    {
        // DateUtil2 turns the date string into a week-of-year number, which all four cards share.
        int week = DateUtil2.getWeekOfYear(date);
        stepWeekNum.setText(week + "");
        sleepWeekNum.setText(week + "");
        rateWeekNum.setText(week + "");
        // Here bpCount is still the TextView field, because the local int bpCount is declared
        // further down.
        bpCount.setText(week + "");

        if(dataMap != null)
        {
            // A null or empty week returns early, leaving the averages and charts from the
            // previous refresh beside the new week number.
            List<Long> dateMillis = DateUtil2.getWeekDaysMillis(date);
            if(dateMillis == null || dateMillis.size() == 0)
            {
                return;
            }

            List<StepCountBean> stepCountBeanList = new ArrayList<>();
            List<SleepShortBean> sleepBeanList = new ArrayList<>();
            List<AvgRateBean> avgRateBeanList = new ArrayList<>();
            List<AvgBpBean> avgBpBeanList = new ArrayList<>();

            int stepSum = 0;        //每周的step总加
            int stepCount = 0;  //每周有记录的步数累加  per day
            int stepMax = 0;

            int sleepSum = 0;   //每周的sleep总加 单位分钟
            int sleepCount = 0;     // per day
            // Starting both maxima at 4 hours keeps the sleep axes at 6 or more after rounding.
            int maxLight = 4;
            int maxDeep = 4;

            int rateSum = 0;
            // The rate axis starts from a 60 to 100 range that real readings can only widen.
            int rateMax = 100;
            int rateMin = 60;
            int rateCount = 0;

            int tmpBpHigh = 0;
            int tmpBpLow = 0;
            int bpCount = 0;
            // Set by the first day that reports support and never cleared, so one such day shows
            // the card.
            boolean isSupportBP = false;

            //遍历每天的数据，取出数据加总
            for(int i = 0; i < dateMillis.size(); i ++)
            {
                // The key must match the format used to build dataMap, or every day takes the else
                // branch and all averages show 0.
                String keyDate = DateUtil2.formatDate(dateMillis.get(i));
                // Logs each day key, and below each found record, to compare against the map's
                // keys when days come up empty.
                Logger.log(tag, "key=" + keyDate);
                DayDataBean dayDataBean = dataMap.get(keyDate);
                if(dayDataBean != null)
                {
                    Logger.log(tag, "ddb" + dayDataBean.toString());
                    if(!isSupportBP && dayDataBean.isSupportBp())
                    {
                        isSupportBP = true;
                    }
                    //Step
                    StepCountBean stepCountBean = new StepCountBean();
                    stepCountBean.setDate(dayDataBean.getDatestr());
                    int steps = dayDataBean.getSteps();
                    // Zero-step days are counted, which lowers the average; negative values are
                    // excluded from the totals but still go into the chart bean.
                    if(steps >= 0)
                    {
                        stepSum += steps;
                        stepCount ++;
                        stepMax = Math.max(stepMax,steps);
                    }
                    stepCountBean.setStepSum(steps);
                    stepCountBeanList.add(stepCountBean);
                    //sleep
                    SleepShortBean sleepShortBean = new SleepShortBean();
                    sleepShortBean.setDate(dayDataBean.getDatestr());
                    // Light and deep sleep are converted from hours to whole minutes by
                    // multiplying by 60 and truncating, so 1.25 becomes 75.
                    sleepShortBean.setDeepSleep((int) (dayDataBean.getSleepDeep()*60));
                    sleepShortBean.setLowSleep((int) (dayDataBean.getSleepLight()*60));
                    int sleepT = (int) (dayDataBean.getSleepTotal()*60);
                    // Days with no positive total sleep still get a chart bean but stay out of the
                    // average and the maxima.
                    if(sleepT > 0)
                    {
                        sleepSum += sleepT;
                        sleepCount++;
                        maxLight = Math.max(maxLight,(int)dayDataBean.getSleepLight());
                        // The maxima take truncated hours, so 3.8 hours of deep sleep counts as 3
                        // and leaves the starting 4 unchanged.
                        maxDeep = Math.max(maxDeep,(int)dayDataBean.getSleepDeep());
                    }
                    sleepShortBean.setTotalSleep(sleepT);
                    sleepBeanList.add(sleepShortBean);
                    //rate
                    AvgRateBean avgRateBean = new AvgRateBean();
                    avgRateBean.setDate(dayDataBean.getDatestr());
                    int rate = dayDataBean.getHeartbeat();
                    // Only positive rates count toward the average and the minimum and maximum;
                    // other values still reach the chart.
                    if(rate > 0)
                    {
                        rateMax = Math.max(rateMax,rate);
                        rateMin = Math.min(rateMin,rate);
                        rateSum += rate;
                        rateCount ++;
                    }
                    avgRateBean.setAvgRate(rate);
                    avgRateBeanList.add(avgRateBean);
                    //血压
                    AvgBpBean avgBpBean = new AvgBpBean();
                    avgBpBean.setDate(dayDataBean.getDatestr());
                    int high = dayDataBean.getBpHigh();
                    int low = dayDataBean.getBpLow();
                    // Both values must be positive for the day to count, so the two averages
                    // always share the same divisor.
                    if(high > 0 && low > 0)
                    {
                        tmpBpHigh += high;
                        tmpBpLow += low;
                        bpCount++;
                    }
                    avgBpBean.setHighPressure(high);
                    avgBpBean.setLowPressure(low);
                    avgBpBeanList.add(avgBpBean);
                }
                else
                {
                    // A missing day still adds a bean holding only its date to each list, keeping
                    // every list at one entry per day in dateMillis order.
                    StepCountBean stepCountBean = new StepCountBean();
                    stepCountBean.setDate(keyDate);
                    stepCountBeanList.add(stepCountBean);

                    //sleep
                    SleepShortBean sleepShortBean = new SleepShortBean();
                    sleepShortBean.setDate(keyDate);
                    sleepBeanList.add(sleepShortBean);

                    //rate
                    AvgRateBean avgRateBean = new AvgRateBean();
                    avgRateBean.setDate(keyDate);
                    avgRateBeanList.add(avgRateBean);

                    //血压
                    AvgBpBean avgBpBean = new AvgBpBean();
                    avgBpBean.setDate(keyDate);
                    avgBpBeanList.add(avgBpBean);

                }
            }

            Logger.log(tag, "stepsum=" + stepSum);
            // A week with no counted days shows "0", which also keeps the division from running
            // with a zero count.
            if(stepCount == 0)
            {
                stepNum.setText("0");
            }
            else
            {
                // The division truncates: 7 days totalling 50000 steps show 7142.
                stepNum.setText((stepSum / stepCount) + "");
            }

            if(sleepCount == 0)
            {
                sleepHour.setText("0");
                sleepMin.setText("0");
            }
            else
            {
                // The average in minutes is split into hours and minutes: 415 shows as 6 and 55.
                int perSleep = sleepSum / sleepCount;
                sleepHour.setText(perSleep / 60 + "");
                sleepMin.setText(perSleep % 60 + "");
            }

            if(rateCount == 0)
            {
                rateNum.setText("0");
            }
            else
            {
                rateNum.setText((rateSum / rateCount) + "");
            }

            if(bpCount == 0)
            {
                bpNum.setText("0");
            }
            else
            {
                // From here on bpCount is the local day count, not the TextView. High and low are
                // each averaged and truncated on their own: 366 and 243 over 3 days give "122/81".
                bpNum.setText(tmpBpHigh / bpCount + "/" + tmpBpLow / bpCount);
            }

            // Takes the next multiple of 1000 strictly above the maximum: 12345 becomes 13000, and
            // a week of zeros gets 1000.
            int stepMaxTmp = (stepMax / 1000 + 1) * 1000;
            stepChart.setData(stepCountBeanList,DateUtil2.formatDate(dateMillis.get(0)),stepMaxTmp);

            int maxLightTmp = (maxLight / 2 + 1) * 2;
            int maxDeepTmp = (maxDeep / 2 + 1) * 2;
            // Each maximum becomes the next even number above it (4 becomes 6, 9 becomes 10), and
            // the first day's date tells the chart where the week begins.
            sleepChart.setData(sleepBeanList,maxLightTmp,maxDeepTmp,DateUtil2.formatDate(dateMillis.get(0)));

            // Adds 20 above and takes 20 off below after rounding down to tens: 100 becomes 120
            // and 60 becomes 40, while 118 becomes 130 and 57 becomes 30.
            int rateMaxTmp = (rateMax / 10 + 2) * 10;
            int rateMinTmp = (rateMin / 10 -2) * 10;
            rateChart.setData(avgRateBeanList,DateUtil2.formatDate(dateMillis.get(0)),rateMaxTmp,rateMinTmp);

            // A hidden card skips the chart update, so the blood pressure chart keeps its earlier
            // data until a week with support is shown.
            if(isSupportBP)
            {
                bpLayout.setVisibility(View.VISIBLE);
                bpChart.setData(avgBpBeanList,DateUtil2.formatDate(dateMillis.get(0)));
            }
            else
            {
                bpLayout.setVisibility(View.GONE);
            }
        }
    }




}
