/*
 * Shows one day of heart-rate records from HeartRateDao as a landscape chart, starting on the
 * intent's date or on today. The arrows step one day back or forward and the today label jumps
 * back; each path goes through showDate, which redraws the chart and sets which controls are
 * usable. While the screen is resumed, an orientation listener rounds the angle to a quarter turn.
 * After a one-second delay, applyOrientation either flips the landscape direction or, for a
 * portrait angle, opens HealthDataInfoActivity and closes this screen. The orientation and
 * detectedOrientation fields are shared by the intent code, the listener and that delayed run.
 */
package com.eltavel.fitup.band.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartRateLandTouchView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RateLandActivity extends BaseActivity implements View.OnClickListener {
    private OrientationListener orientationListener;
    private OrientationRunnable orientationRunnable;
    private DelayHandler delayHandler;
    /**
     * Delay in milliseconds between a detected rotation and the run of applyOrientation.
     */
    private long orientationDelay = 1000;
    /**
     * Angle in degrees this screen is set for. It is -1 until the intent is read, 270 when the
     * intent has no orientation extra, and it is overwritten by the listener on each quarter-turn
     * change.
     */
    private int orientation = -1;
    /**
     * Latest sensor angle rounded to 0, 90, 180 or 270, read by applyOrientation when the delayed
     * run fires.
     */
    private int detectedOrientation;

    /**
     * Compared with todayDate by string equality, so both must use the same DateUtil2 format.
     */
    String currentDate;
    private String todayDate;

    private DateMoveView dateMoveView;
    private HeartRateLandTouchView rateChartView;
    private TextView todayText;
    private TextView dateText;
    TextView turnLeftText;
    TextView turnRightText;
    private HeartRateDao heartRateHelper;
    private String TAG = "RateLandActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_land);
        setSwipeBackEnable(false);

        readIntent();
        findViews();
        initState();
        bindListeners();
    }

    /**
     * An empty or missing date extra falls back to today; todayDate is set only here, so it stays
     * fixed for this activity instance.
     */
    private void readIntent() {
        Intent intent = getIntent();
        todayDate = DateUtil2.getCurrentDate();
        if (intent != null) {
            String date = intent.getStringExtra("date");
            orientation = intent.getIntExtra("orientation", 270);
            if (date != null && !date.isEmpty()) {
                currentDate = date;
            } else {
                currentDate = todayDate;
            }
        } else {
            currentDate = todayDate;
        }
    }



    private void findViews() {
        dateMoveView = (DateMoveView) this.findViewById(R.id.dmv_rate);
        todayText = (TextView) this.findViewById(R.id.tv_rate_today);
        dateText = (TextView) this.findViewById(R.id.tv_rate_date);
        turnLeftText = (TextView) this.findViewById(R.id.tv_rate_turn_left);
        turnRightText = (TextView) this.findViewById(R.id.tv_rate_turn_right);
        rateChartView = (HeartRateLandTouchView) this.findViewById(R.id.hrlv_rate);
    }

    private void initState() {
        applyTypefaces();

        delayHandler = new DelayHandler();

        // A value of 90 asks for reverse landscape; any other value, including the 270 default and
        // -1 when there was no intent, asks for normal landscape.
        if (orientation == 90) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Created once and reused, so every delayed post queues this same runnable.
        orientationRunnable = new OrientationRunnable(this);
        showDate(currentDate);
    }

    /**
     * Runs after the delay. If the angle is unchanged and is portrait (0 or 180), this screen is
     * replaced by HealthDataInfoActivity. If it is 90 or 270, the landscape direction follows it.
     */
    private void applyOrientation() {
        // detectedOrientation holds the reading at the moment the delay ends, so a rotation that
        // moved on during the delay is judged by where it ended.
        if (orientation == detectedOrientation) {
            if (detectedOrientation == 0 || detectedOrientation == 180) {
                Intent intent = new Intent();
                intent.setClass(RateLandActivity.this, HealthDataInfoActivity.class);
                startActivity(intent);
                RateLandActivity.this.finish();
            }
        }
        if (detectedOrientation == 90) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            return;
        }
        if (detectedOrientation == 270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }
    }

    private void applyTypefaces() {
        todayText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        turnLeftText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        turnRightText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        dateText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
    }

    private void bindListeners() {
        dateMoveView.setListener(new RateLandStepListener(this));
        turnLeftText.setOnClickListener(this);
        turnRightText.setOnClickListener(this);
        todayText.setOnClickListener(this);
    }

    final void showDate(String date) {
        // On today the forward arrow is disabled and the today label is hidden. A past date
        // enables the forward arrow; a date after today keeps it disabled.
        if (date.equals(todayDate)) {
            todayText.setVisibility(View.INVISIBLE);
            turnRightText.setEnabled(false);
        } else {
            todayText.setVisibility(View.VISIBLE);
            if (DateUtil2.parseDateToMillis(date) < DateUtil2.parseDateToMillis(todayDate)) {
                turnRightText.setEnabled(true);
            } else {
                turnRightText.setEnabled(false);
            }
        }
        dateText.setText(date);
        // The DAO is created on the first call and reused for later dates.
        if (heartRateHelper == null) {
            heartRateHelper = new HeartRateDao(this);
        }
        List<HeartRateBean> rateList = heartRateHelper.getRecordsByDate(DateUtil2.parseDateToMillis(date));
        int maxRate = heartRateHelper.getMaxRate(DateUtil2.parseDateToMillis(date));
        int minRate = heartRateHelper.getMinRate(DateUtil2.parseDateToMillis(date));
        float avgRate = heartRateHelper.getAvgRateFloat(DateUtil2.parseDateToMillis(date));

        // Without records, the chart uses a fixed scale from 40 to 160 and an average of 0.
        if (rateList == null) {
            rateChartView.setData(null, 0, 160, 40);
        } else {
            // Each bound is widened by two tens past the rounded-down extreme: a max of 87 gives
            // (8 + 2) * 10 = 100, and a min of 62 gives (6 - 2) * 10 = 40.
            int max = ((maxRate / 10) + 2) * 10;
            int min = ((minRate / 10) - 2) * 10;
            rateChartView.setData(rateList, avgRate, max, min);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startOrientationListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopOrientationListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String date = intent.getStringExtra("date");
        // A missing orientation extra counts as 270. With the same angle only the date is
        // refreshed; otherwise the landscape direction is switched first, and the date is then
        // refreshed if it differs.
        int orientation = intent.getIntExtra("orientation", 270);
        if (orientation == this.orientation) {
            if (!date.equals(currentDate)) {
                currentDate = date;
                showDate(currentDate);
            }
        } else {
            this.orientation = orientation;
            if (orientation == 90) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (!date.equals(currentDate)) {
                currentDate = date;
                showDate(currentDate);
            }
        }
    }

    private void startOrientationListener() {
        // A new listener is built on each resume, because stopOrientationListener drops the old
        // one.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Without a usable orientation sensor the listener stays disabled and rotations are not
        // handled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void stopOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rate_turn_left: {
                // A step that returns an empty string leaves the shown date unchanged.
                String date = DateUtil2.addDaysToString(currentDate, -1);
                if (!date.isEmpty()) {
                    currentDate = date;
                    showDate(currentDate);
                }
            }
            break;
            case R.id.tv_rate_turn_right: {
                String date = DateUtil2.addDaysToString(currentDate, 1);
                if (!date.isEmpty()) {
                    currentDate = date;
                    showDate(currentDate);
                }
            }
            break;
            case R.id.tv_rate_today: {
                if (!currentDate.equals(todayDate)) {
                    currentDate = todayDate;
                    showDate(currentDate);
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued OrientationRunnable posts so that applyOrientation cannot start an
        // activity after this one is destroyed.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity weakly so a queued post does not keep it reachable; once the reference is
     * cleared, run does nothing.
     */
    private static class OrientationRunnable implements Runnable {
        private WeakReference<RateLandActivity> activityRef;

        OrientationRunnable(RateLandActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            RateLandActivity activity = activityRef.get();
            if (activity != null) {
                activity.applyOrientation();
            }
        }
    }

    /**
     * Plain Handler created in initState on the main thread, so the delayed runs execute on the UI
     * thread.
     */
    private static class DelayHandler extends Handler {

    }

    /**
     * Inner class whose callback writes the activity's detectedOrientation and orientation fields
     * directly.
     */
    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int i) {
            // A value of -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported for example
            // when the device lies flat, and it is skipped.
            if (i != -1) {
                // 将角度归整为 0/90/180/270
                detectedOrientation = ((i + 30) / 90 * 90) % 360;
                // Rounding switches 30 degrees before each quarter: 59 gives 0, 60 gives 90, and
                // 340 gives 370 / 90 * 90 = 360, which becomes 0. Each change posts another
                // delayed applyOrientation.
                if (detectedOrientation != orientation) {
                    orientation = detectedOrientation;
                    delayHandler.postDelayed(orientationRunnable, orientationDelay);
                }
            }
        }
    }
}
