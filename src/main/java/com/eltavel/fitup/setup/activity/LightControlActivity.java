/*
 * Shows the screen brightness page: a switch for automatic adjustment and a seek bar for manual
 * brightness. On creation it sets local defaults, then sends a read request whose result goes to a
 * ScreenLightDataListener holding this activity. The switch and seek bar listeners also hold this
 * activity and can reach its package-private fields and sendScreenLight, which sends a
 * ScreenSetting with a LightStatusListener. Write acknowledgements are only logged in onResponse.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.ScreenSetting;

public class LightControlActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String TAG = LightControlActivity.class.getSimpleName();

    private ImageButton backButton;             //返回按钮
    private TextView titleView;                 //页面标题

    private TextView autoAdjustText;            //自动调节提示
    /**
     * Package-private, like handAdjustLayout and lightSeekBar, so classes in this package can
     * change them.
     */
    Switch autoAdjustSwitch;                    //自动调节开关

    RelativeLayout handAdjustLayout;            //手动调节布局
    private TextView handAdjustText;            //手动调节提示
    CustomSeekBar lightSeekBar;                 //亮度控制条

    /**
     * Starts false, matching the switch state set in initUi.
     */
    boolean autoAdjust = false;                 //开关状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_control);
        initViews();
        initUi();
        bindListeners();
    }

    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        autoAdjustText = (TextView) findViewById(R.id.tv_auto_adjust);
        autoAdjustSwitch = (Switch) findViewById(R.id.sb_auto_adjust);

        handAdjustLayout = (RelativeLayout) findViewById(R.id.rl_hand_adjust);
        handAdjustText = (TextView) findViewById(R.id.tv_hand_adjust);
        lightSeekBar = (CustomSeekBar) findViewById(R.id.sb_light);
    }

    private void initUi(){
        applyTypefaces();
        // Defaults of switch off and brightness 100 are applied before the read request goes out.
        autoAdjustSwitch.setChecked(false);
        lightSeekBar.setCur(100);
        VPOperateManager.getMangerInstance(getApplicationContext()).readScreenLight(this, new ScreenLightDataListener(this));
    }

    private void applyTypefaces(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        autoAdjustText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        handAdjustText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        autoAdjustSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(this));
        lightSeekBar.setListener(new BrightnessSeekBarListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:                  //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lightSeekBar != null){
            // Clearing the seek bar listener on destroy drops its link to this activity.
            lightSeekBar.clearListener();
        }
    }

    @Override
    public void onResponse(int status) {
        Logger.log(TAG, "write status="+status);
    }

    /**
     * 发送亮度指令
     * @param setting 亮度参数
     */
    final void sendScreenLight(ScreenSetting setting){
        // Same pattern as the read in initUi: this activity, whose onResponse logs the write
        // status, is the first argument, and LightStatusListener receives the result.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingScreenLight(this, new LightStatusListener(this),setting);
    }

}
