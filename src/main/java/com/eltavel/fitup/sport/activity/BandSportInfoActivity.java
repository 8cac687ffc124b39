/*
 * Shows the details of one band-recorded sport session, received as a Parcelable under the key
 * "info": summary figures, five charts (steps, distance, calories, heart rate, joules) and a share
 * action that captures the page as an image. onCreate runs readIntent, bindViews, populateViews
 * and bindListeners in that order, because filling the views needs both the session and the bound
 * widgets. Sharing goes from the share button to a lazily built ShareDialog, then to
 * shareScreenshot, which writes a PNG and hands it either to a system chooser or to Umeng
 * ShareAction. Umeng result callbacks are routed through MessageHandler, which shows the toasts.
 */
package com.eltavel.fitup.sport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenshotUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.SportCalorieView;
import com.eltavel.fitup.widget.SportDistanceView;
import com.eltavel.fitup.widget.SportJouleView;
import com.eltavel.fitup.widget.SportRateView;
import com.eltavel.fitup.widget.SportStepView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Registers itself both as the click listener for the title bar buttons and as the Umeng share
 * callback, so the outcome of a platform share comes back to onResult, onError or onCancel on this
 * instance.
 */
public class BandSportInfoActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    private ImageButton backButton;
    private TextView titleView;
    private ImageButton shareButton;

    private HomeScrollView scrollView;
    private LinearLayout contentLayout;

    private TextView dateView;
    private TextView timeView;

    private TextView distanceValue;
    private TextView distanceDes;
    private TextView distanceUnit;

    private TextView stepValue;
    private TextView stepDes;
    private TextView stepUnit;

    private TextView calorieValue;
    private TextView calorieDes;
    private TextView calorieUnit;

    private TextView avgSpeedValue;
    private TextView avgSpeedDes;
    private TextView avgSpeedUnit;

    private TextView avgRateValue;
    private TextView avgRateDes;
    private TextView avgRateUnit;

    private TextView pauseCount;
    private TextView pauseCountDes;
    private TextView pauseCountUnit;

    private TextView totalTimeValue;
    private TextView totalTimeDes;

    private TextView anaerobicTimeValue;
    private TextView anaerobicTimeDes;

    private TextView pauseTimeValue;
    private TextView pauseTimeDes;

    private RadioGroup typeGroup;
    private RadioButton stepRadio;
    private RadioButton distanceRadio;
    private RadioButton calorieRadio;

    /**
     * Unlike most widgets here, the three chart containers have no access modifier and are
     * package-private, so other classes in this package can reach them.
     */
    RelativeLayout stepLayout;
    private TextView minStep;
    private TextView minStepUnit;
    private TextView minStepValue;
    private TextView minStepUnit2;
    private SportStepView stepView;

    RelativeLayout distanceLayout;
    private TextView minDistance;
    private TextView minDistanceUnit;
    private TextView minDistanceValue;
    private TextView minDistanceUnit2;
    private SportDistanceView distanceView;

    RelativeLayout calorieLayout;
    private TextView minCalorie;
    private TextView minCalorieUnit;
    private TextView minCalorieValue;
    private TextView minCalorieUnit2;
    private SportCalorieView calorieView;

    private TextView minRate;
    private TextView minRateUnit;
    private TextView minRateValue;
    private TextView minRateUnit2;
    private SportRateView rateView;

    private TextView minSportCount;
    private TextView minSportCountUnit;
    private TextView minSportCountValue;
    private TextView minSportCountUnit2;
    private SportJouleView jouleView;

    /**
     * Stays null when the launching intent has no extras or no "info" entry. populateViews then
     * skips every data-dependent field, leaving the layout's default text.
     */
    private SportInfoBean sportInfo;
    /**
     * Created in populateViews on the thread running onCreate, so the share callbacks depend on
     * populateViews having run first.
     */
    private MessageHandler handler;
    /**
     * Built on the first share tap and reused afterwards, so later taps show the same dialog
     * instead of stacking new ones.
     */
    private Dialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, and the layout must be inflated before
        // bindViews looks up any id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_sport_info);

        readIntent();
        bindViews();
        populateViews();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != stepView) {
            stepView.release();
        }
        if (null != distanceView) {
            distanceView.release();
        }
        if (null != calorieView) {
            calorieView.release();
        }
        if (null != rateView) {
            rateView.release();
        }
        if (null != jouleView) {
            jouleView.release();
        }
    }

    /**
     * Reads the session only when both the intent and its extras exist. A missing key yields null
     * from getParcelable, with the same effect as no extras.
     */
    private void readIntent() {
        Intent intent = getIntent();
        Bundle extras;
        if (intent != null && (extras = intent.getExtras()) != null) {
            this.sportInfo = extras.getParcelable("info");
        }
    }

    /**
     * Caches every widget the screen writes to; the casts assume the layout declares each id with
     * the matching view type.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        shareButton = (ImageButton) findViewById(R.id.ib_share);

        scrollView = (HomeScrollView) findViewById(R.id.sv_band_sport_info);
        contentLayout = (LinearLayout) findViewById(R.id.ll_band_sport_info);

        dateView = (TextView) findViewById(R.id.tv_date);
        timeView = (TextView) findViewById(R.id.tv_time);

        distanceValue = (TextView) findViewById(R.id.tv_distance_value);
        distanceDes = (TextView) findViewById(R.id.tv_distance_des);
        distanceUnit = (TextView) findViewById(R.id.tv_distance_unit);

        stepValue = (TextView) findViewById(R.id.tv_step_value);
        stepDes = (TextView) findViewById(R.id.tv_step_des);
        stepUnit = (TextView) findViewById(R.id.tv_step_unit);

        calorieValue = (TextView) findViewById(R.id.tv_calorie_value);
        calorieDes = (TextView) findViewById(R.id.tv_calorie_des);
        calorieUnit = (TextView) findViewById(R.id.tv_calorie_unit);

        avgSpeedValue = (TextView) findViewById(R.id.tv_avg_speed_value);
        avgSpeedDes = (TextView) findViewById(R.id.tv_avg_speed_des);
        avgSpeedUnit = (TextView) findViewById(R.id.tv_avg_speed_unit);

        avgRateValue = (TextView) findViewById(R.id.tv_avg_rate_value);
        avgRateDes = (TextView) findViewById(R.id.tv_avg_rate_des);
        avgRateUnit = (TextView) findViewById(R.id.tv_avg_rate_unit);

        pauseCount = (TextView) findViewById(R.id.tv_pause_count);
        pauseCountDes = (TextView) findViewById(R.id.tv_pause_count_des);
        pauseCountUnit = (TextView) findViewById(R.id.tv_pause_count_unit);

        totalTimeValue = (TextView) findViewById(R.id.tv_total_time_value);
        totalTimeDes = (TextView) findViewById(R.id.tv_total_time_des);

        anaerobicTimeValue = (TextView) findViewById(R.id.tv_anaerobic_time_value);
        anaerobicTimeDes = (TextView) findViewById(R.id.tv_anaerobic_time_des);

        pauseTimeValue = (TextView) findViewById(R.id.tv_pause_time_value);
        pauseTimeDes = (TextView) findViewById(R.id.tv_pause_time_des);

        typeGroup = (RadioGroup) findViewById(R.id.rg_type);
        stepRadio = (RadioButton) findViewById(R.id.rb_step);
        distanceRadio = (RadioButton) findViewById(R.id.rb_distance);
        calorieRadio = (RadioButton) findViewById(R.id.rb_calorie);

        stepLayout = (RelativeLayout) findViewById(R.id.rl_band_sport_step);
        minStep = (TextView) findViewById(R.id.tv_min_step);
        minStepUnit = (TextView) findViewById(R.id.tv_min_step_unit);
        minStepValue = (TextView) findViewById(R.id.tv_min_step_value);
        minStepUnit2 = (TextView) findViewById(R.id.tv_min_step_unit2);
        stepView = (SportStepView) findViewById(R.id.ssv_step);

        distanceLayout = (RelativeLayout) findViewById(R.id.rl_band_sport_distance);
        minDistance = (TextView) findViewById(R.id.tv_min_distance);
        minDistanceUnit = (TextView) findViewById(R.id.tv_min_distance_unit);
        minDistanceValue = (TextView) findViewById(R.id.tv_min_distance_value);
        minDistanceUnit2 = (TextView) findViewById(R.id.tv_min_distance_unit2);
        distanceView = (SportDistanceView) findViewById(R.id.sdv_distance);

        calorieLayout = (RelativeLayout) findViewById(R.id.rl_band_sport_calorie);
        minCalorie = (TextView) findViewById(R.id.tv_min_calorie);
        minCalorieUnit = (TextView) findViewById(R.id.tv_min_calorie_unit);
        minCalorieValue = (TextView) findViewById(R.id.tv_min_calorie_value);
        minCalorieUnit2 = (TextView) findViewById(R.id.tv_min_calorie_unit2);
        calorieView = (SportCalorieView) findViewById(R.id.scv_calorie);

        minRate = (TextView) findViewById(R.id.tv_min_rate);
        minRateUnit = (TextView) findViewById(R.id.tv_min_rate_unit);
        minRateValue = (TextView) findViewById(R.id.tv_min_rate_value);
        minRateUnit2 = (TextView) findViewById(R.id.tv_min_rate_unit2);
        rateView = (SportRateView) findViewById(R.id.srv_rate);

        minSportCount = (TextView) findViewById(R.id.tv_min_sport_count);
        minSportCountUnit = (TextView) findViewById(R.id.tv_min_sport_count_unit);
        minSportCountValue = (TextView) findViewById(R.id.tv_min_sport_count_value);
        minSportCountUnit2 = (TextView) findViewById(R.id.tv_min_sport_count_unit2);
        jouleView = (SportJouleView) findViewById(R.id.sjv_joule);
    }

    /**
     * Also handles the cases where sportInfo is null: fonts, the handler, unit visibility and the
     * initial chart choice are still set up, so the screen and the share flow behave the same with
     * or without data.
     */
    private void populateViews() {
        applyTypefaces();
        handler = new MessageHandler(this);

        // The three unit labels under the headline numbers are shown only for a Chinese locale and
        // are removed from layout (GONE) otherwise.
        boolean isChineseLocale = SystemUtils.isChineseLocale(getApplicationContext());
        if (isChineseLocale) {
            distanceUnit.setVisibility(View.VISIBLE);
            stepUnit.setVisibility(View.VISIBLE);
            calorieUnit.setVisibility(View.VISIBLE);
        } else {
            distanceUnit.setVisibility(View.GONE);
            stepUnit.setVisibility(View.GONE);
            calorieUnit.setVisibility(View.GONE);
        }

        // The step chart starts as the visible one. The other two use INVISIBLE rather than GONE,
        // so they keep their space and the container does not resize when the radio group switches
        // between them.
        stepLayout.setVisibility(View.VISIBLE);
        distanceLayout.setVisibility(View.INVISIBLE);
        calorieLayout.setVisibility(View.INVISIBLE);

        if (sportInfo != null) {
            dateView.setText(sportInfo.getDatestr());
            // Multiplying by 1000L widens to long before the multiply, so a seconds value such as
            // 1,500,000,000 becomes 1,500,000,000,000 ms without int overflow.
            timeView.setText(DateUtil2.formatTime(sportInfo.getT() * 1000L));

            // With the metric preference the raw length and speed are shown as stored, with no
            // rounding for the headline distance. Otherwise each is passed through
            // UnitConverter.kmToMiles and formatFloatText, and the imperial unit strings are used.
            if (PrefsUtils.isMetricSystem(getApplicationContext())) {
                distanceValue.setText(sportInfo.getLength() + "");
                distanceUnit.setText(R.string.app_distance_unit);
                avgSpeedValue.setText(UnitConverter.formatFloatText(sportInfo.getSpeed()));
                avgSpeedUnit.setText(R.string.app_avg_speed_unit);
                minDistanceUnit.setText(R.string.app_min_distance_unit);
                minDistanceValue.setText(sportInfo.getLength() + "");
                minDistanceUnit2.setText(R.string.app_sport_distance_unit);
            } else {
                distanceValue.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                distanceUnit.setText(R.string.app_distance_unit2);
                avgSpeedValue.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getSpeed())));
                avgSpeedUnit.setText(R.string.app_avg_speed_unit2);
                minDistanceUnit.setText(R.string.app_min_distance_unit2);
                minDistanceValue.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                minDistanceUnit2.setText(R.string.app_sport_distance_unit2);
            }
            stepValue.setText(sportInfo.getSteps() + "");
            // The cast truncates toward zero, so an energy of 123.7 is shown as 123.
            calorieValue.setText((int) sportInfo.getEnergy() + "");
            // The average heart rate uses integer division and is truncated. For samples 70, 80
            // and 95 the total is 245, and 245 / 3 gives 81. A null or empty array leaves the
            // average at 0 and also avoids dividing by zero.
            int totalRate = 0;
            int avgRate = 0;
            int[] rates = sportInfo.getArrHB();
            if (rates != null && rates.length > 0) {
                for (int i : rates) {
                    totalRate += i;
                }
                avgRate = totalRate / rates.length;
            }

            avgRateValue.setText(avgRate + "");
            pauseCount.setText(sportInfo.getPauses() + "");

            totalTimeValue.setText(UnitConverter.formatDuration(sportInfo.getDuration()));
            anaerobicTimeValue.setText(UnitConverter.formatDuration(sportInfo.getDurAe()));
            pauseTimeValue.setText(UnitConverter.formatDuration(sportInfo.getDurPause()));

            // The per-chart caption values repeat the summary figures: steps, energy, the same
            // averaged heart rate, and the joule total.
            minStepValue.setText(sportInfo.getSteps() + "");
            minCalorieValue.setText(sportInfo.getEnergy() + "");
            minRateValue.setText(avgRate + "");
            minSportCountValue.setText(sportInfo.getJoule() + "");

            // Chart scales: peak rounded down to tens plus two tens of headroom
            int[] steps = sportInfo.getArrSteps();
            // The step chart's upper bound is always a multiple of ten above the peak. A peak of
            // 87 gives (8 + 2) * 10 = 100, and an all-zero array gives 20. Without samples the
            // bound falls back to 100, and the possibly null array is still passed on.
            if (steps != null && steps.length > 0) {
                int maxStep = 0;
                for (int i : steps) {
                    maxStep = Math.max(maxStep, i);
                }
                maxStep = (maxStep / 10 + 2) * 10;
                stepView.setData(steps, maxStep);
            } else {
                stepView.setData(steps, 100);
            }

            // Both branches scale the distance chart from the raw getArrLen values and differ only
            // in the boolean handed to setData, true for metric and false otherwise.
            if (PrefsUtils.isMetricSystem(getApplicationContext())) {
                float[] distance = sportInfo.getArrLen();
                if (distance != null && distance.length > 0) {
                    float maxDistance = 0;
                    for (float i : distance) {
                        maxDistance = Math.max(maxDistance, i);
                    }
                    // An all-zero series would give a zero upper bound, so 1f is used instead. A
                    // nonzero peak gets 20% headroom, so a peak of 2.5 gives a bound of 3.0.
                    if (maxDistance == 0) {
                        distanceView.setData(distance, 1f, true);
                    } else {
                        maxDistance *= 1.2f;
                        distanceView.setData(distance, maxDistance, true);
                    }
                } else {
                    distanceView.setData(distance, 1f, true);
                }
            } else {
                float[] distance = sportInfo.getArrLen();
                if (distance != null && distance.length > 0) {
                    float maxDistance = 0;
                    for (float i : distance) {
                        maxDistance = Math.max(maxDistance, i);
                    }
                    // Same scaling as the metric branch: the peak is not converted to miles here,
                    // so the bound comes from the stored values, and 1f replaces a zero peak.
                    if (maxDistance == 0) {
                        distanceView.setData(distance, 1f, false);
                    } else {
                        maxDistance *= 1.2f;
                        distanceView.setData(distance, maxDistance, false);
                    }
                } else {
                    distanceView.setData(distance, 1f, false);
                }
            }

            // Calories use the same 20% headroom as distance. A peak of 40 gives a bound of 48,
            // and a zero peak or empty array falls back to 1f.
            float[] calories = sportInfo.getArrCal();
            if (calories != null && calories.length > 0) {
                float maxCalorie = 0;
                for (float i : calories) {
                    maxCalorie = Math.max(maxCalorie, i);
                }
                if (maxCalorie == 0) {
                    calorieView.setData(calories, 1f);
                } else {
                    maxCalorie *= 1.2f;
                    calorieView.setData(calories, maxCalorie);
                }
            } else {
                calorieView.setData(calories, 1f);
            }

            // The heart-rate chart rounds the same way as steps. A peak of 143 gives (14 + 2) * 10
            // = 160, and without samples the bound is 120.
            int[] heartRates = sportInfo.getArrHB();
            if (heartRates != null && heartRates.length > 0) {
                int maxRate = 0;
                for (int i : heartRates) {
                    maxRate = Math.max(maxRate, i);
                }
                maxRate = (maxRate / 10 + 2) * 10;
                rateView.setData(heartRates, maxRate);
            } else {
                rateView.setData(heartRates, 120);
            }

            // Joules use the tens rounding as well. A peak of 55 gives (5 + 2) * 10 = 70, and the
            // fallback bound is 150.
            int[] joules = sportInfo.getArrJo();
            if (joules != null && joules.length > 0) {
                int maxJoule = 0;
                for (int i : joules) {
                    maxJoule = Math.max(maxJoule, i);
                }
                maxJoule = (maxJoule / 10 + 2) * 10;
                jouleView.setData(joules, maxJoule);
            } else {
                jouleView.setData(joules, 150);
            }
        }
    }

    /**
     * Large numeric values get the DIN medium face, descriptions and units the Source Han regular
     * face, and chart captions the Source Han medium face. It must run after bindViews, since
     * every field set here comes from findViewById.
     */
    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        dateView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        timeView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        distanceValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        distanceDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        distanceUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        stepValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        stepDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        stepUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        calorieValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        avgSpeedValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        avgSpeedDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        avgSpeedUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        avgRateValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        avgRateDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        avgRateUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        pauseCount.setTypeface(FontManager.getInstance(this).getDinMedium());
        pauseCountDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        pauseCountUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        totalTimeValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        totalTimeDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        anaerobicTimeValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        anaerobicTimeDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        pauseTimeValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        pauseTimeDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        stepRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        distanceRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        minStep.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        minStepUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minStepValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        minStepUnit2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        minDistance.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        minDistanceUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minDistanceValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        minDistanceUnit2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        minCalorie.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        minCalorieUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minCalorieValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        minCalorieUnit2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        minRate.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        minRateUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minRateValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        minRateUnit2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        minSportCount.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        minSportCountUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minSportCountValue.setTypeface(FontManager.getInstance(this).getDinMedium());
        minSportCountUnit2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The radio group gets its own listener object built with this activity, so switching
        // between step, distance and calorie charts is handled outside this class.
        typeGroup.setOnCheckedChangeListener(new BandSportInfoCheckListener(this));
    }

    /**
     * A static nested Handler holding the activity only through a WeakReference, so a queued
     * message does not keep a destroyed activity in memory. A message whose activity has been
     * collected is dropped without effect.
     */
    private static class MessageHandler extends Handler {
        /**
         * Message codes sent by the three Umeng result callbacks; any other value is ignored in
         * handleMessage.
         */
        private static final int MSG_SHARE_SUCCESS = 1;
        private static final int MSG_SHARE_FAIL = 2;
        private static final int MSG_SHARE_CANCEL = 3;

        private final WeakReference<BandSportInfoActivity> activityRef;

        MessageHandler(BandSportInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BandSportInfoActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case MSG_SHARE_SUCCESS:
                        activity.toastShareSuccess();
                        break;
                    case MSG_SHARE_FAIL:
                        activity.toastShareFail();
                        break;
                    case MSG_SHARE_CANCEL:
                        activity.toastShareCancel();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showShareDialog() {
        // setCanceledOnTouchOutside is applied once at creation and persists for every later show
        // of the same dialog.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new SportInfoShareListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    /**
     * Package-private and null-guarded, so callers in this package can invoke it even before the
     * dialog has ever been built.
     */
    final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Set on every call to shareScreenshot to the fixed file under the external share directory,
     * so each share overwrites the same image.
     */
    private String sharePath;

    /**
     * Writes the page as a PNG to external storage, then shares it either through the system
     * chooser (isOther true, platform not used) or through Umeng to the given platform. A null
     * bitmap or any exception ends in the screen-failure toast instead of a share.
     */
    final void shareScreenshot(SHARE_MEDIA platform, boolean isOther) {
        String shareDirPath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        sharePath = shareDirPath + "BandSportShare.png";

        File shareDir = new File(shareDirPath);
        // Any stale image from an earlier share is deleted and an empty file created before
        // capture, so the shared file holds only this capture.
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        File file = new File(sharePath);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            // The whole scroll view is captured, not just the visible part, and the result is
            // written to sharePath. The returned bitmap is used only to tell success from failure.
            Bitmap bitmap = ScreenshotUtils.captureScrollViewToFile(scrollView, sharePath);

            if (bitmap != null) {
                if (isOther) {
                    Intent shareIntent = new Intent();
                    Uri imageFileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageFileUri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", file);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageFileUri = Uri.fromFile(file);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    File shareFile = new File(sharePath);
                    // A new File is built from the same path as file, and Umeng loads the image
                    // from it. setCallback(this) routes the platform outcome to the
                    // UMShareListener methods below.
                    UMImage umImage = new UMImage(this, shareFile);
                    new ShareAction(this).setPlatform(platform).withMedia(umImage).setCallback(this).share();
                }
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }

        } catch (Exception e) {
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }


    /**
     * Nothing is shown when a platform share begins; only the final outcome produces a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The outcome is posted to the handler rather than toasted directly, so showInfoToast runs
        // on the looper the handler was bound to in populateViews.
        handler.sendEmptyMessage(MessageHandler.MSG_SHARE_SUCCESS);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        handler.sendEmptyMessage(MessageHandler.MSG_SHARE_FAIL);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        handler.sendEmptyMessage(MessageHandler.MSG_SHARE_CANCEL);
    }


    /**
     * Reached only through MessageHandler, which calls these only while the weak reference still
     * holds the activity.
     */
    private void toastShareSuccess() {
        showInfoToast(getString(R.string.app_share_success));
    }

    private void toastShareFail() {
        showInfoToast(getString(R.string.app_share_fail));
    }

    private void toastShareCancel() {
        showInfoToast(getString(R.string.app_share_cancel));
    }
}
