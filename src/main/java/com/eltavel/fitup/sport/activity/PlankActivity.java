/*
 * Runs a plank hold timer on screen and saves the hold as a sport record when the user exits after
 * at least ten seconds. On start-up it reads the longest stored plank duration and starts a
 * java.util.Timer with a 20 ms period, and message 1 on PlankHandler calls updateTimer on the main
 * thread to refresh the elapsed time, the plank view and the calorie figure. The exit button
 * either saves the record and opens PlankFinishActivity or, for holds under ten seconds, stops the
 * timer and shows a confirmation dialog. A bright-screen wake lock is held between onResume and
 * onPause.
 */
package com.eltavel.fitup.sport.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.PlankView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 平板支撑
 */

public class PlankActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "PlankActivity";

    /**
     * Created before the timer starts, so anything posting message 1 has a target; its messages
     * are cleared in onDestroy.
     */
    PlankHandler handler;

    private ImageButton exitButton;

    private TextView titleText;
    private PlankView plankView;
    private RelativeLayout highestRecordLayout;
    private TextView highestRecordText;
    private TextView highestRecordValueText;
    private TextView durationText;
    private TextView kcalValueText;
    private TextView kcalUnitText;

    private Dialog exitDialog;
    private View dialogView;
    private TextView dialogContentText;
    private Button yesButton;
    private Button noButton;

    /**
     * Non-null only while counting; stopTimer sets it back to null so startTimer can create a new
     * one.
     */
    private Timer timer;
    /**
     * startTime is the wall-clock ms when counting began, and duration is the ms elapsed, updated
     * only by updateTimer. calorie is refreshed on every 25th update, and tickCount counts
     * updateTimer calls.
     */
    private long startTime;
    private long duration;
    private float calorie;
    private int tickCount;

    private SportDataDao sportRecordDao;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank);
        this.setSwipeBackEnable(false);
        initViews();
        showHighestRecord();
        initListeners();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A new wake lock is made on every resume and acquired without a timeout. SCREEN_BRIGHT
        // keeps the screen fully on, and ON_AFTER_RELEASE keeps it on a little longer once onPause
        // releases the lock.
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.ON_AFTER_RELEASE |
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    tag);
        }

        if (wakeLock != null) {

            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Releases the lock acquired in the latest onResume.
        if (wakeLock != null) {

            wakeLock.release();
        }
    }

    private void initViews() {

        titleText = (TextView) this.findViewById(R.id.tv_title);
        exitButton = (ImageButton) this.findViewById(R.id.ib_exit);

        plankView = (PlankView) this.findViewById(R.id.pv_duration);
        highestRecordLayout = (RelativeLayout) this.findViewById(R.id.rl_highest_recoder);
        highestRecordText = (TextView) this.findViewById(R.id.tv_highest_recoder);
        highestRecordValueText = (TextView) this.findViewById(R.id.tv_highest_recoder_value);
        durationText = (TextView) this.findViewById(R.id.tv_duration);
        kcalValueText = (TextView) this.findViewById(R.id.tv_kcal_value);
        kcalUnitText = (TextView) this.findViewById(R.id.tv_kcal_unit);
    }

    /**
     * Besides showing the record, this sets fonts, creates handler and starts the timer, so it
     * must run after initViews. A zero maximum means no stored plank and hides the record row;
     * otherwise the value is formatted as milliseconds, matching the ms duration saved on exit.
     */
    private void showHighestRecord() {

        initTypeface();
        handler = new PlankHandler(this);
        this.startTimer();
        if (sportRecordDao == null) {

            sportRecordDao = new SportDataDao(this);
        }
        //-----历史最长时长,没有记录时隐藏
        int maxDuration = sportRecordDao.getMaxPlankDuration();
        if (maxDuration == 0) {

            highestRecordLayout.setVisibility(View.INVISIBLE);
        } else {

            highestRecordLayout.setVisibility(View.VISIBLE);
            String durationStr = UnitConverter.formatMillisMinutesSeconds((long) maxDuration);
            highestRecordValueText.setText(durationStr);
        }
    }

    private void initTypeface() {

        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        highestRecordText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        highestRecordValueText.setTypeface(FontManager.getInstance(this).getDinMedium());
        durationText.setTypeface(FontManager.getInstance(this).getDinMedium());
        kcalValueText.setTypeface(FontManager.getInstance(this).getDinMedium());
        kcalUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void initListeners() {

        exitButton.setOnClickListener(this);
    }

    //-----开始计时
    final void startTimer() {

        // Starts only when no timer is running. Each start resets startTime and duration, so
        // counting after a stop begins again from zero; the task runs immediately and then every
        // 20 ms.
        if (timer == null) {

            startTime = System.currentTimeMillis();
            duration = 0;
            timer = new Timer();
            TimerTask timerTask = new PlankTimerTask(this);
            timer.schedule(timerTask, 0, 20);
        }
    }

    /**
     * Runs through PlankHandler on the main thread, so it can touch views. The time label updates
     * on every call, but the plank view and calories change only on every 25th call. For calories,
     * whole seconds go into divideByEighteen and the result is truncated, so 37450 ms passes 37.
     */
    private void updateTimer() {

        tickCount++;
        long currentTime = System.currentTimeMillis();
        // A startTime of 0 means counting never started, and nothing is computed then.
        if (startTime != 0) {

            duration = currentTime - startTime;
            String durationStr = UnitConverter.formatMillisMinutesSeconds(duration);
            durationText.setText(durationStr);

            int value;
            if (tickCount % 25 == 0) {

                plankView.setTimer(duration);
                //-----卡路里
                value = (int) UnitConverter.divideByEighteen((int) (duration / 1000));
                calorie = value;
                kcalValueText.setText(calorie + "");
            }
        }
    }

    //-----停止计时
    private void stopTimer() {

        // Cancelling stops further runs, and nulling the field allows a later startTimer.
        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_exit: {

                // Holds under 10000 ms are not saved: 9999 ms opens the dialog and 10000 ms saves.
                // duration is the value from the last updateTimer call, not the current time.
                if (duration < 10 * 1000) {

                    showExitDialog();
                } else {

                    // The timer stops first so duration and calorie no longer change while the
                    // record is built.
                    this.stopTimer();
                    if (sportRecordDao != null) {

                        sportRecordDao = new SportDataDao(this);
                    }
                    // Record fields: t in seconds, duration in milliseconds as an int, energy from
                    // the last calorie update, upload flag 0. The same values go to
                    // PlankFinishActivity with upload set to true.
                    SportInfoBean sportInfoBean = new SportInfoBean();
                    sportInfoBean.setSportType("PLANK");
                    sportInfoBean.setDatestr(DateUtil2.getDateStr());
                    sportInfoBean.setT(startTime / 1000);
                    sportInfoBean.setDuration((int) duration);
                    sportInfoBean.setEnergy(calorie);
                    sportInfoBean.setUploadFlag(0);
                    sportRecordDao.insert(sportInfoBean);

                    Intent intent = new Intent();
                    intent.setClass(this, PlankFinishActivity.class);
                    intent.putExtra("duration", duration);
                    intent.putExtra("calorie", calorie);
                    intent.putExtra("t", startTime / 1000);
                    intent.putExtra("upload", true);
                    startActivity(intent);
                    this.finish();
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages and cancels the timer so no update reaches the views after
        // destruction.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }

        if (timer != null) {

            timer.cancel();
        }
    }

    /**
     * The dialog is built once and cannot be dismissed by touching outside it. Showing it always
     * stops the timer, so the count halts while the user decides.
     */
    private void showExitDialog() {

        if (exitDialog == null) {

            exitDialog = new CustomDialog(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            dialogContentText = (TextView) dialogView.findViewById(R.id.tv_content);
            dialogContentText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            dialogContentText.setText(getString(R.string.app_short_duration));
            yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
            yesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            noButton = (Button) dialogView.findViewById(R.id.btn_no);
            noButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            yesButton.setText(getString(R.string.app_exit));
            noButton.setText(getString(R.string.app_more_again));
            yesButton.setOnClickListener(new PlankExitClickListener(this));
            noButton.setOnClickListener(new PlankPauseClickListener(this));

            exitDialog.setContentView(dialogView);
            exitDialog.setCanceledOnTouchOutside(false);
        }
        this.stopTimer();
        exitDialog.show();
    }

    final void dismissExitDialog() {

        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    //-----handler
    static class PlankHandler extends Handler {

        /**
         * The weak reference lets a destroyed activity be collected, and its messages are then
         * ignored; only code 1 is handled.
         */
        private WeakReference<PlankActivity> activityRef;

        PlankHandler(PlankActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlankActivity activity = activityRef.get();
            if (activity != null) {

                switch (msg.what) {
                    case 1: {

                        activity.updateTimer();
                    }
                    break;
                }
            }
        }
    }
}
