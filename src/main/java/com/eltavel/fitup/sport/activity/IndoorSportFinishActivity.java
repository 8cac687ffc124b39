/*
 * Shows the summary of a just-finished indoor session and records it. Distance, seconds, calories
 * and the t timestamp come from the launching intent and are read once in onCreate. They are then
 * shown in metric or imperial units, with the user's name and avatar. On a fresh start, not on
 * recreation, they are saved locally as a record and uploaded only when the application holds a
 * logged-in user. The share button passes distance, seconds and calories on to the share screen
 * and closes this one.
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
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.RoundedImageView;

public class IndoorSportFinishActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = IndoorSportFinishActivity.class.getSimpleName();
    private ImageButton backButton,shareButton;
    private TextView titleView, distanceView,distanceDesView, speedView,speedDesView, timeView,timeDesView, calorieView,calorieDesView,nameView,dateView;

    private RoundedImageView iconView;

    /**
     * Session values from the launching intent; each stays zero when its extra is absent. Distance
     * is treated as kilometres, since the imperial branch converts it with kmToMiles.
     */
    private float distance;
    private int secondCount;
    private float calorie;
    /**
     * Comes from extra t and is multiplied by 1000 wherever it is formatted as a date, while the
     * unscaled value is what setT stores.
     */
    private long time;

    private UploadSportBean uploadSportBean;
    /**
     * Both DAOs are created lazily on first use and kept for the life of the activity.
     */
    private SportDataDao sportInfoSaver;
    private VisitDao visitInfoStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indoor_sport_finish);

        // Extras must be read before updateViews, which displays them. Views
        // must be bound before updateViews writes to them.
        readIntentExtras();
        bindViews();
        // The record is saved and uploaded only on the first onCreate, not when the activity is
        // recreated.
        updateViews();
        if (savedInstanceState == null) {
            uploadSportRecord();
        }
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent every field keeps its zero default, so the screen shows zeros and a
        // zero record is saved.
        if (intent != null) {
            distance = intent.getFloatExtra("distance", 0f);
            secondCount = intent.getIntExtra("secondCount", 0);
            calorie = intent.getFloatExtra("calorie", 0f);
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
        dateView.setText(DateUtil2.formatMonthDayTime(time*1000));

        if(PrefsUtils.isMetricSystem(getApplicationContext())) {
            distanceDesView.setText(R.string.app_sport_distance_unit);
            distanceView.setText(UnitConverter.formatFloatText(distance));

            String speedText = "";
            // A zero distance would make the float division give Infinity, which the int cast
            // turns into Integer.MAX_VALUE, so a fixed zero pace is shown instead. Otherwise the
            // result is seconds per kilometre; for example, 1800 s over 5 km gives 360, with any
            // fraction truncated by the cast.
            if(distance == 0){
                speedText = "0'00''";
            }else{
                speedText = UnitConverter.formatMinutesSeconds((int)(secondCount/distance));
            }

            speedView.setText(speedText);
        }else {
            distanceDesView.setText(R.string.app_sport_distance_unit2);
            distanceView.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance)));

            String speedText = "";
            // The same zero guard applies, because kmToMiles of a zero distance would again divide
            // by zero.
            if(distance == 0){
                speedText = "0'00''";
            }else{
                // Pace is computed per mile from the distance converted to miles.
                speedText = UnitConverter.formatMinutesSeconds((int)(secondCount/UnitConverter.kmToMiles(distance)));
            }

            speedView.setText(speedText);
        }

        // The cast truncates, so 123.9 calories shows as 123.
        calorieView.setText(""+(int)calorie);
        timeView.setText(UnitConverter.formatDuration(secondCount));
        // A logged-in user supplies both name and avatar. Without one, the locally stored visitor
        // record supplies only the name. If the user bean exists but has no user info, or no
        // visitor record is found, the name and avatar are left as the layout sets them.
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
            // Only distance, seconds and calories are forwarded, not t. Finishing here means going
            // back from the share screen skips this summary.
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


    /**
     * Builds the record and saves it locally with upload flag 0 before any network call, so the
     * session is kept even without a logged-in user. The upload is attempted only when the
     * application holds user result data, whose session and user IDs identify the request.
     */
    private void uploadSportRecord() {

        SportInfoBean sportInfoBean = new SportInfoBean();
        sportInfoBean.setSportType("INDOOR");
        sportInfoBean.setDatestr(DateUtil2.formatDate(time*1000));
        sportInfoBean.setT(time);
        sportInfoBean.setLength(distance);
        sportInfoBean.setDuration(secondCount);

        // Speed is stored as whole seconds per kilometre whatever the unit setting is, with 0 for
        // a zero distance to avoid the Infinity-to-int cast.
        if(distance == 0){
            sportInfoBean.setSpeed(0);
        }else{
            sportInfoBean.setSpeed(((int)(secondCount/distance)));
        }
        sportInfoBean.setEnergy(calorie);
        sportInfoBean.setUploadFlag(0);
        saveSportInfo(sportInfoBean);
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            uploadSportBean = new UploadSportBean();
            uploadSportBean.setSessionID(uirb.getSessionID());
            uploadSportBean.setUserID(uirb.getUserID());
            uploadSportBean.setData(sportInfoBean);
            // The listener is given this activity, so the upload outcome is handled against it.
            FitupHttpUtil.getInstance(((MyApplication) getApplication())).uploadSportData(uploadSportBean, new IndoorSportFinishUploadListener(this));

        }
    }

    /**
     * Inserts one record each time it is called, and uploadSportRecord calls it only from an
     * onCreate with no saved state.
     */
    private void saveSportInfo(SportInfoBean sportInfoBean) {

        if(sportInfoSaver == null){
            sportInfoSaver = new SportDataDao(this);
        }
        sportInfoSaver.insert(sportInfoBean);
    }


}
