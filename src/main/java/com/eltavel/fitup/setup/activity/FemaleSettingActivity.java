/*
 * Shows the female-profile settings menu with four entries: menstrual period, preparing for
 * pregnancy, pregnancy and nursing. Each entry opens its own settings screen, and the menstrual
 * and preparing entries share MenstrualSettingActivity, told apart by an int extra. On every
 * resume, refreshSelection reads the stored FemaleSetting through FemaleSettingDao. It then
 * highlights the entry that matches the stored type, so a choice made on a sub-screen shows when
 * the user returns.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.FontManager;

/**
 * 女性计型设置主界面
 */

public class FemaleSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton; //返回按钮
    private TextView titleView; //标题

    private RelativeLayout menstrualLayout; //月经期布局
    private TextView menstrualText; //月经期文本
    private RelativeLayout preparePregnalLayout; //备孕布局
    private TextView preparePregnalText; //备孕文本
    private RelativeLayout pregnalLayout; //孕期布局
    private TextView pregnalText; //孕期文本
    private RelativeLayout nurseLayout; //哺乳期布局
    private TextView nurseText; //哺乳期文本

    /**
     * Created lazily on the first refreshSelection and reused on later resumes.
     */
    private FemaleSettingDao settingManager;
    private FemaleSetting setting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_setting);

        bindViews();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate lets the highlight follow changes saved while a
        // sub-screen was in front.
        refreshSelection();
    }

    /**
     * 绑定视图
     */
    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleView = (TextView)findViewById(R.id.tv_title);

        menstrualLayout = (RelativeLayout)findViewById(R.id.rl_menstrual);
        menstrualText = (TextView)findViewById(R.id.tv_menstrual);
        preparePregnalLayout = (RelativeLayout)findViewById(R.id.rl_prepare_pregnal);
        preparePregnalText = (TextView)findViewById(R.id.tv_prepare_pregnal);
        pregnalLayout = (RelativeLayout)findViewById(R.id.rl_pregnal);
        pregnalText = (TextView)findViewById(R.id.tv_pregnal);
        nurseLayout = (RelativeLayout)findViewById(R.id.rl_nurse);
        nurseText = (TextView)findViewById(R.id.tv_nurse);
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        setTypefaces();
    }

    /**
     * 初始化选择状态
     */
    private void refreshSelection(){
        // All four labels are first reset to the normal colour, so at most one stays highlighted,
        // and none when no setting is stored.
        menstrualText.setTextColor(Color.parseColor("#171c3c"));
        preparePregnalText.setTextColor(Color.parseColor("#171c3c"));
        pregnalText.setTextColor(Color.parseColor("#171c3c"));
        nurseText.setTextColor(Color.parseColor("#171c3c"));

        if(settingManager == null){
            settingManager = new FemaleSettingDao(this);
        }
        // A fresh read on each call keeps the highlight matched to whatever the sub-screens last
        // stored.
        setting = settingManager.get();
        if(setting == null){
            return;
        }
        int type = setting.getType();
        // Stored type 1 highlights menstrual, 2 preparing, 3 pregnancy and 4 nursing; any other
        // value leaves every label in the normal colour.
        switch (type){
            case 1:
                menstrualText.setTextColor(Color.parseColor("#ff658e"));
                break;
            case 2:
                preparePregnalText.setTextColor(Color.parseColor("#ff658e"));
                break;
            case 3:
                pregnalText.setTextColor(Color.parseColor("#ff658e"));
                break;
            case 4:
                nurseText.setTextColor(Color.parseColor("#ff658e"));
                break;
        }
    }

    /**
     * 设置字体格式
     */
    private void setTypefaces(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        menstrualText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        preparePregnalText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        pregnalText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        nurseText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * 设置监听器
     */
    private void setListeners(){
        backButton.setOnClickListener(this);

        menstrualLayout.setOnClickListener(this);
        preparePregnalLayout.setOnClickListener(this);
        pregnalLayout.setOnClickListener(this);
        nurseLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual:
                Intent one = new Intent();
                one.setClass(this,MenstrualSettingActivity.class);
                // The extra 0 selects the menstrual mode of the shared screen; these extras, 0 and
                // 1, are not the stored type codes 1 and 2 that refreshSelection checks.
                one.putExtra("type",0);
                startActivity(one);
                break;
            case R.id.rl_prepare_pregnal:
                Intent two = new Intent();
                two.setClass(this,MenstrualSettingActivity.class);
                // The extra 1 opens the same MenstrualSettingActivity in its
                // preparing-for-pregnancy mode.
                two.putExtra("type",1);
                startActivity(two);
                break;
            case R.id.rl_pregnal:
                Intent three = new Intent();
                // The pregnancy and nursing entries open dedicated screens and pass no extra.
                three.setClass(this, PregnalSettingActivity.class);
                startActivity(three);
                break;
            case R.id.rl_nurse:
                Intent four = new Intent();
                four.setClass(this, NurseSettingActivity.class);
                startActivity(four);
                break;
        }
    }
}
