/*
 * Shows the result screen for a finished plank session. The launching intent supplies duration,
 * calories, a timestamp and an upload flag. onCreate then binds the views and fills them: the
 * session values, the best plank duration stored by SportDataDao, and a name and avatar taken
 * either from the application's user result or from a stored visit record. The order matters,
 * because fillViews and uploadSport read the fields that loadIntentExtras sets, and fillViews
 * writes to views that bindViews looks up. With a user result present, the session is also sent
 * through FitupHttpUtil. The share button passes duration and calories on to PlankShareActivity.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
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
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.RoundedImageView;

public class PlankFinishActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "IndoorSportFinishActivity";

    private ImageButton backButton;
    private ImageButton shareButton;

    private TextView titleView;
    private TextView durationView;
    private TextView durationDesView;
    private TextView highestRecordView;
    private TextView highestDesView;
    private TextView calorieView;
    private TextView calorieDesView;

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView dateView;

    /**
     * Passed to formatMillisMinutesSeconds for display and narrowed to int for upload; 0 when the
     * extra is absent.
     */
    private long duration;
    private float calorie;
    /**
     * Seconds: multiplied by 1000L before each date formatting, but uploaded unchanged through
     * setT.
     */
    private long timestamp;
    /**
     * Defaults to true when the intent lacks the extra, but stays false if getIntent returns null,
     * since the field then keeps its Java default.
     */
    private boolean upload;

    private SportDataDao recordHelper;
    private VisitDao visitInfoManager;

    /**
     * Built only inside uploadSport, and only when the application holds a user result bean.
     */
    private UploadSportBean uploadBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank_finish);

        loadIntentExtras();
        bindViews();
        fillViews();
        // The session is uploaded only on the first onCreate, not when the activity is recreated.
        if (upload && savedInstanceState == null){
            uploadSport();
        }
        bindClickListeners();
    }

    /**
     * A missing key yields 0, 0.0f or true. A null intent leaves every field at its Java default,
     * which also disables the upload.
     */
    private void loadIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            duration = intent.getLongExtra("duration",0L);
            calorie = intent.getFloatExtra("calorie",0.0f);
            timestamp = intent.getLongExtra("t",0L);
            upload = intent.getBooleanExtra("upload",true);
        }
    }

    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        shareButton = (ImageButton)findViewById(R.id.ib_share);

        titleView = (TextView)findViewById(R.id.tv_title);
        durationView = (TextView)findViewById(R.id.tv_duration);
        durationDesView = (TextView)findViewById(R.id.tv_duration_des);
        highestRecordView = (TextView)findViewById(R.id.tv_highest_recoder);
        highestDesView = (TextView)findViewById(R.id.tv_highest_des);
        calorieView = (TextView)findViewById(R.id.tv_calorie);
        calorieDesView = (TextView)findViewById(R.id.tv_calorie_des);

        avatarView = (RoundedImageView)findViewById(R.id.riv_icon);
        nameView = (TextView)findViewById(R.id.tv_name);
        dateView = (TextView)findViewById(R.id.tv_date);
    }


    /**
     * Requires bindViews to have run, because every view reference is dereferenced here.
     */
    private void fillViews(){
        applyTypeface();

        durationView.setText(UnitConverter.formatMillisMinutesSeconds(duration));

        // The DAO is created once and reused if fillViews runs again.
        if (recordHelper == null){
            recordHelper = new SportDataDao(this);
        }
            // The stored best is an int and is widened to long so it goes through the same
            // formatter as the current duration.
            int highest = recordHelper.getMaxPlankDuration();
            highestRecordView.setText(UnitConverter.formatMillisMinutesSeconds((long) highest));

        // The int cast truncates, so 12.9 calories display as "12".
        calorieView.setText(((int)calorie)+"");

        // With a user result, the name and avatar come from its UserInfo, and both keep their
        // layout defaults if UserInfo is null. Without one, only the name is set from the visit
        // record, and no avatar is loaded.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null){
                nameView.setText(userInfo.getName());
                ImageLoader.loadAvatar(this,userInfo.getProfilePhoto(),avatarView);
            }
        }else {
            if (visitInfoManager == null){
                visitInfoManager = new VisitDao(this);
            }
            VisitInfo info = visitInfoManager.loadVisit();
            if (info != null){
                nameView.setText(info.getName());
            }
        }

        // 1000L is a long, so the product is computed in long and cannot wrap at int range:
        // 1500000000 s becomes 1500000000000 ms.
        dateView.setText(DateUtil2.formatMonthDayTime(timestamp * 1000L));
    }

    /**
     * FontManager.getInstance is called again for each view rather than cached in a local.
     */
    private void applyTypeface(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        durationView.setTypeface(FontManager.getInstance(this).getDinMedium());
        durationDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        highestRecordView.setTypeface(FontManager.getInstance(this).getDinMedium());
        highestDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieView.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        nameView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dateView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Nothing is uploaded without a user result bean, because the session and user IDs come from
     * it. The sport record carries the type "PLANK", a date string built from the timestamp in
     * milliseconds, the raw seconds timestamp, the duration narrowed to int, and the calories.
     */
    private void uploadSport(){
        UserInfoResultBean userBean = ((MyApplication)getApplication()).getUirb();
            if (userBean != null){
                uploadBean = new UploadSportBean();
                uploadBean.setSessionID(userBean.getSessionID());
                uploadBean.setUserID(userBean.getUserID());

                SportInfoBean sportBean = new SportInfoBean();
                sportBean.setSportType("PLANK");
                sportBean.setDatestr(DateUtil2.formatDate(timestamp * 1000L));
                sportBean.setT(timestamp);
                sportBean.setDuration((int)duration);
                sportBean.setEnergy(calorie);
                uploadBean.setData(sportBean);

                FitupHttpUtil httpUtils = FitupHttpUtil.getInstance(((MyApplication)getApplication()));
                // The outcome of the upload is reported to PlankFinishUploadListener, which
                // receives this activity.
                httpUtils.uploadSportData(uploadBean, new PlankFinishUploadListener(this));
            }
    }

    /**
     * Back simply finishes. Share sends duration and calorie under the same extra keys that
     * PlankShareActivity reads; the timestamp is not forwarded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                Intent intent = new Intent();
                intent.setClass(PlankFinishActivity.this, PlankShareActivity.class);
                intent.putExtra("duration",duration);
                intent.putExtra("calorie",calorie);
                startActivity(intent);
                break;
        }
    }
}
