/*
 * Shows one day's steps, sleep, heart rate and blood pressure for a user, each with a number
 * summary and a chart. Once the activity is created, it looks up its views in the host activity,
 * applies typefaces, reads the date and user ID from its arguments and attaches a
 * CareDayBpListener to the blood-pressure chart. Each call to setDate updates the date captions
 * and sends a two-day data request, whose reply goes to a DayDataCallback. That callback and the
 * listener write directly into the package-private views, lists and deviceFunction held here, so
 * those fields are the state the three classes share. onDestroy releases the scroll view and the
 * four charts.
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
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.QueryTime;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.SimpleDateFormat;
import java.util.List;

public class CareDayFragment extends Fragment {

    private final String logTag = "DayFragment";

    private HomeScrollView scrollView;

    private PercentLinearLayout infoLayout;
    /**
     * Views left package-private are the ones DayDataCallback or CareDayBpListener write to; the
     * private ones are used only inside this class.
     */
    private TextView stepLabel, stepDate;
    TextView stepValue;
    private TextView stepUnit;
    CareDayStepView stepChart;
    private TextView sleepLabel, sleepDate;
    TextView sleepHour;
    private TextView sleepHourUnit;
    TextView sleepMin;
    private TextView sleepMinUnit;
    private TextView deepSleepLabel;
    TextView deepSleepHour;
    private TextView deepSleepHourUnit;
    TextView deepSleepMin;
    private TextView deepSleepMinUnit;
    private TextView lowSleepLabel;
    TextView lowSleepHour;
    private TextView lowSleepHourUnit;
    TextView lowSleepMin;
    private TextView lowSleepMinUnit;
    TextView fallSleepTime,wakeUpTime;
    CareDaySleepView sleepChart;
    private TextView rateLabel,rateDate;
    TextView rateValue;
    private TextView rateUnit, avgRate;
    CareDayRateView rateChart;
    /**
     * Whole blood-pressure section; DayDataCallback shows or hides it based on deviceFunction and
     * the number of readings.
     */
    RelativeLayout bpLayout;
    private TextView bpLabel, bpDate;
    TextView bpValue;
    private TextView avgBp;
    /**
     * Floating panel over the blood-pressure chart; initData makes it invisible, and
     * CareDayBpListener shows, fills and shifts it while a point is selected.
     */
    RelativeLayout bpBuoysInfo;
    private TextView bpHighLabel;
    TextView bpHighValue;
    private TextView bpLowLabel;
    TextView bpLowValue;
    CareDayBpView bpChart;

    /**
     * Chart points, created on the first reply and cleared on each later one by DayDataCallback,
     * then passed to the chart views.
     */
    List<SportStepBean> stepList;
    List<SleepDataBean> sleepList;
    List<HeartRateBean> heartRateList;
    List<BloodPressureBean> bpList;

    /**
     * Taken from the first device record of the chosen date; its second character, when present,
     * decides whether the blood-pressure section is shown. It keeps its previous value when a
     * reply has no record for the chosen date.
     */
    String deviceFunction;
    /**
     * Date string from the arguments, replaced on each setDate call.
     */
    private String selectedDate;
    private String userId;
    /**
     * Current date from DateUtil2, captured once in initData, so updateDateLabels compares each
     * requested date against the day the fragment was created.
     */
    private String today;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; the views are looked up afterwards in bindViews.
        return inflater.inflate(R.layout.view_care_day, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData styles and hides views that bindViews must already have found,
        // and setListeners needs bpChart bound.
        bindViews();
        initData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before onActivityCreated ran, when no view
        // has been bound yet.
        if (scrollView != null) scrollView.release();

        if (stepChart!=null) stepChart.release();
        if (sleepChart!=null) sleepChart.release();
        if (rateChart!=null) rateChart.release();
        if (bpChart!=null) bpChart.release();
    }

    private void bindViews() {

        // Views are found through the activity rather than this fragment's root, which needs the
        // inflated layout to be attached to the activity already, as it is by onActivityCreated.
        scrollView = (HomeScrollView) getActivity().findViewById(R.id.hsv_day);
        infoLayout = (PercentLinearLayout) getActivity().findViewById(R.id.ll_day_info);

        stepLabel = (TextView) getActivity().findViewById(R.id.tv_day_step);
        stepDate = (TextView) getActivity().findViewById(R.id.tv_day_step_date);
        stepValue = (TextView) getActivity().findViewById(R.id.tv_day_step_num);
        stepUnit = (TextView) getActivity().findViewById(R.id.tv_day_step_unm_unit);
        stepChart = (CareDayStepView) getActivity().findViewById(R.id.cdsv_step);

        sleepLabel = (TextView) getActivity().findViewById(R.id.tv_day_sleep);
        sleepDate = (TextView) getActivity().findViewById(R.id.tv_day_sleep_date);
        sleepHour = (TextView) getActivity().findViewById(R.id.tv_day_sleep_hour);
        sleepHourUnit = (TextView) getActivity().findViewById(R.id.tv_day_sleep_hour_unit);
        sleepMin = (TextView) getActivity().findViewById(R.id.tv_day_sleep_min);
        sleepMinUnit = (TextView) getActivity().findViewById(R.id.tv_day_sleep_min_unit);
        deepSleepLabel = (TextView) getActivity().findViewById(R.id.tv_deep_sleep);
        deepSleepHour = (TextView) getActivity().findViewById(R.id.tv_deep_sleep_hour);
        deepSleepHourUnit = (TextView) getActivity().findViewById(R.id.tv_deep_sleep_hour_unit);
        deepSleepMin = (TextView) getActivity().findViewById(R.id.tv_deep_sleep_min);
        deepSleepMinUnit = (TextView) getActivity().findViewById(R.id.tv_deep_sleep_min_unit);
        lowSleepLabel = (TextView) getActivity().findViewById(R.id.tv_low_sleep);
        lowSleepHour = (TextView) getActivity().findViewById(R.id.tv_low_sleep_hour);
        lowSleepHourUnit = (TextView) getActivity().findViewById(R.id.tv_low_sleep_hour_unit);
        lowSleepMin = (TextView) getActivity().findViewById(R.id.tv_low_sleep_min);
        lowSleepMinUnit = (TextView) getActivity().findViewById(R.id.tv_low_sleep_min_unit);
        fallSleepTime = (TextView) getActivity().findViewById(R.id.tv_fall_sleep);
        wakeUpTime = (TextView) getActivity().findViewById(R.id.tv_wake_up);
        sleepChart = (CareDaySleepView) getActivity().findViewById(R.id.cdsv_sleep);

        rateLabel = (TextView) getActivity().findViewById(R.id.tv_day_rate);
        rateDate = (TextView) getActivity().findViewById(R.id.tv_day_rate_date);
        rateValue=(TextView) getActivity().findViewById(R.id.tv_day_rate_num);
        rateUnit=(TextView) getActivity().findViewById(R.id.tv_day_rate_unit);
        avgRate=(TextView) getActivity().findViewById(R.id.tv_day_avg_rate);
        rateChart = (CareDayRateView) getActivity().findViewById(R.id.cdrv_rate);

        bpLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_day_bp);
        bpLabel = (TextView) getActivity(). findViewById(R.id.tv_day_bp);
        bpDate = (TextView) getActivity().findViewById(R.id.tv_day_bp_date);
        bpValue = (TextView) getActivity().findViewById(R.id.tv_day_bp_num);
        avgBp = (TextView) getActivity().findViewById(R.id.tv_day_avg_bp);

        bpBuoysInfo = (RelativeLayout) getActivity().findViewById(R.id.rl_bp_buoys_info);
        bpHighLabel = (TextView) getActivity().findViewById(R.id.tv_bp_high);
        bpHighValue = (TextView) getActivity().findViewById(R.id.tv_bp_high_value);
        bpLowLabel = (TextView) getActivity().findViewById(R.id.tv_bp_low);
        bpLowValue= (TextView) getActivity().findViewById(R.id.tv_bp_low_value);
        bpChart = (CareDayBpView) getActivity().findViewById(R.id.cdbv_bp);
    }

    private void initData() {
        applyTypefaces();


        // The arguments must be present and hold "date" and "userID"; a fragment created without
        // arguments fails here on a null bundle.
        Bundle bundle = getArguments();
        selectedDate = bundle.getString("date");
        userId = bundle.getString("userID");
        today=DateUtil2.getCurrentDate();

        // The selection panel stays hidden until CareDayBpListener reports a selected point.
        bpBuoysInfo.setVisibility(View.INVISIBLE);
    }

    private void applyTypefaces() {
        // Titles get the title face, large figures the number face, and captions and units the
        // text face; the deep and light sleep figures also use the text face, and the two sleep
        // clock times use the time face.
        stepLabel.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        stepDate.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        stepValue.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        stepUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        
        sleepLabel.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        sleepDate.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        sleepHour.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        sleepHourUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        sleepMin.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        sleepMinUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        deepSleepLabel.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        deepSleepHour.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        deepSleepHourUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        deepSleepMin.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        deepSleepMinUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        lowSleepLabel.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        lowSleepHour.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        lowSleepHourUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        lowSleepMin.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        lowSleepMinUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        fallSleepTime.setTypeface(FontManager.getInstance(getActivity()).getTimeTypeface());
        wakeUpTime.setTypeface(FontManager.getInstance(getActivity()).getTimeTypeface());
        
        rateLabel.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        rateDate.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        rateValue.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        rateUnit.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        avgRate.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());

        bpLabel.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        bpDate.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        bpValue.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        avgBp.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        bpHighLabel.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        bpHighValue.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        bpLowLabel.setTypeface(FontManager.getInstance(getActivity()).getTextTypeface());
        bpLowValue.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());

    }

    private void setListeners() {
        // The listener keeps a reference to this fragment and writes into its selection panel
        // views.
        bpChart.setListener(new CareDayBpListener(this));
    }

    /**
     * Must be called after onActivityCreated, because it uses today, userId and the bound views;
     * each call starts a new network request.
     */
    public void setDate(String date) {
        selectedDate = date;
        updateDateLabels(date);
    }

    private void updateDateLabels(String date) {
        // For today the captions read today and last night; for any other day they show the date,
        // with the sleep caption one day earlier, because DayDataCallback takes sleep from the
        // previous day's record.
        if(date.equals(today)){
            stepDate.setText(R.string.app_today);
            sleepDate.setText(R.string.app_last_night);
            rateDate.setText(R.string.app_today);
            bpDate.setText(R.string.app_today);
        }else{
            stepDate.setText(date);
            sleepDate.setText(DateUtil2.addDaysToString(date, -1));
            rateDate.setText(date);
            bpDate.setText(date);
        }
        // Two days are requested because DayDataCallback reads both the record for the chosen date
        // and the record for the day before.
        requestDayData(date, userId, 2);
    }

    private void requestDayData(final String date, String userId, int days) {

        SimpleDateFormat nowDateSdf = new SimpleDateFormat("yyyy-MM-dd");

        // Without cached user info there is no session ID, so no request is sent and the views
        // keep whatever they showed before.
        UserInfoResultBean urb = ((MyApplication) getActivity().getApplication()).getUirb();
        if (urb == null) {
            return;
        }

        QueryTime queryTime = new QueryTime();
        long time = DateUtil2.parseDateToMillis(date);
        // Upper bound in seconds: the chosen date's millis divided by 1000, plus 86,400 seconds;
        // for example, 1,500,000,000,000 ms gives 1,500,000,000 + 86,400 = 1,500,086,400, and
        // integer division drops any leftover milliseconds.
        long lt = time / 1000+24*60*60;
        queryTime.set$lt(lt);
        // Only the upper bound is set; the day count goes into the request separately through
        // setDays.
        queryTime.set$gte(null);

        GetDataByDateBean beanS = new GetDataByDateBean();
        beanS.setSessionID(urb.getSessionID());
        beanS.setUserID(userId);
        beanS.setT(queryTime);
        beanS.setDays(days);

        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance(((MyApplication) getActivity().getApplication()));
        // A new callback per request captures this date, so each reply is matched against the date
        // it was requested for.
        httpUtil.getDataByDate(beanS, new DayDataCallback(this, date));
    }
}
