/*
 * Shows an already stored indoor session on the same layout as the finish screen, without saving
 * or uploading anything. Distance, seconds, a precomputed speed, calories under the energy key and
 * the t timestamp are read from the launching intent. The distance and the stored speed are then
 * displayed in metric or imperial units along with the user's name and avatar. Share forwards
 * distance, seconds and calories to the share screen and closes this one.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.RoundedImageView;

public class IndoorSportInfoActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = IndoorSportFinishActivity.class.getSimpleName();
    private ImageButton backButton,shareButton;
    private TextView titleView, distanceView,distanceDesView, speedView,speedDesView, timeView,timeDesView, calorieView,calorieDesView,nameView,dateView;

    private RoundedImageView iconView;

    private float distance;
    private int secondCount;
    private float calorie;
    private long time;
    /**
     * Pace in whole seconds per kilometre as supplied by the caller. It is displayed as given
     * rather than recomputed from distance and seconds.
     */
    private int speed;


    private VisitDao visitInfoStore;
    /**
     * Declared like the finish screen's field, but nothing in this class assigns or reads it.
     */
    private UploadSportBean uploadSportBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indoor_sport_finish);

        // Extras are read before updateViews displays them. There is no savedInstanceState check,
        // since this screen writes nothing.
        readIntentExtras();
        bindViews();
        updateViews();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            distance = intent.getFloatExtra("distance", 0f);
            secondCount = intent.getIntExtra("secondCount", 0);
            speed = intent.getIntExtra("speed",0);
            // Calories arrive under the energy key here, but are forwarded under calorie when
            // sharing.
            calorie = intent.getFloatExtra("energy", 0f);
            time = intent.getLongExtra("t", 0);
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        shareButton = (ImageButton) findViewById(R.id.ib_share);

        titleView = (TextView) findViewById(R.id.tv_title);

        distanceView = (TextView) findViewById(R.id.tv_distance);
        distanceDesView = (TextView) findViewById(R.id.tv_distance_des);

        speedView = (TextView) findViewById(R.id.tv_speed);
        speedDesView = (TextView) findViewById(R.id.tv_speed_des);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeDesView = (TextView) findViewById(R.id.tv_time_des);
        calorieView = (TextView) findViewById(R.id.tv_calorie);
        calorieDesView = (TextView) findViewById(R.id.tv_calorie_des);

        iconView = (RoundedImageView) findViewById(R.id.riv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        dateView = (TextView) findViewById(R.id.tv_date);
    }

    private void updateViews() {
        applyTypefaces();
        // The t extra is scaled by 1000 before formatting, as on the finish screen.
        dateView.setText(DateUtil2.formatMonthDayTime(time*1000));

        if(PrefsUtils.isMetricSystem(getApplicationContext())) {
            distanceDesView.setText(R.string.app_sport_distance_unit);
            distanceView.setText(UnitConverter.formatFloatText(distance));

            String speedText = "";
            // Zero speed shows the fixed zero pace rather than being formatted.
            if(speed == 0){
                speedText = "0'00''";
            }else{
                speedText = UnitConverter.formatMinutesSeconds(speed);
            }

            speedView.setText(speedText);
        }else {
            distanceDesView.setText(R.string.app_sport_distance_unit2);
            distanceView.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance)));

            String speedText = "";
            if(speed == 0){
                speedText = "0'00''";
            }else{
                // Dividing seconds per kilometre by the miles in one kilometre gives seconds per
                // mile. For example, a speed of 360 with kmToMiles(1f) returning 0.62 becomes
                // Math.round(580.6) = 581.
                speedText = UnitConverter.formatMinutesSeconds((int) Math.round(speed / UnitConverter.kmToMiles(1f)));
            }

            speedView.setText(speedText);
        }

        // Truncates, so an energy of 99.7 shows as 99.
        calorieView.setText(""+(int)calorie);
        timeView.setText(UnitConverter.formatDuration(secondCount));
        // A logged-in user supplies name and avatar, and otherwise the lazily created visitor
        // store supplies only the name. Nothing is set when neither is available.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null){
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null){
                nameView.setText(userinfo.getName());
                ImageLoader.loadAvatar(this,userinfo.getProfilePhoto(),iconView);
            }
        }else{
            if (visitInfoStore == null){
                visitInfoStore = new VisitDao(this);
            }
            VisitInfo info = visitInfoStore.loadVisit();
            if (info != null){
                nameView.setText(info.getName());
            }
        }
    }
    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        distanceView.setTypeface(FontManager.getInstance(this).getDinMedium());
        distanceDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        speedView.setTypeface(FontManager.getInstance(this).getDinMedium());
        speedDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        timeView.setTypeface(FontManager.getInstance(this).getDinMedium());
        timeDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        calorieView.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        nameView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dateView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            // Forwards only distance, seconds and calories, not speed or t. It then finishes, so
            // going back from the share screen does not return here.
            case R.id.ib_share:
                Intent intent = new Intent();
                intent.setClass(this,IndoorSportShareActivity.class);
                intent.putExtra("distance",distance);
                intent.putExtra("secondCount",secondCount);
                intent.putExtra("calorie",calorie);
                startActivity(intent);
                finish();
                break;
        }
    }
}
