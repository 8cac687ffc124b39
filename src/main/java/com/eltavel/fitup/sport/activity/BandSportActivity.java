/*
 * Shows the band's sport mode screen: on creation it lays out the views, applies fonts, and asks
 * the band for its sport mode state through VPOperateManager, passing a state listener that holds
 * this activity. The package-visible startSport, startRotateAnimation and startTimer are not
 * called inside this class, so the spinning progress view and the repeating timer task begin only
 * when other code calls them. The stop button, and leaving the screen while stopOnDestroy is still
 * set, send a stop command to the band.
 */
package com.eltavel.fitup.sport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.SportProgressView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.Timer;

public class BandSportActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag = "BandSportActivity";
    private ImageButton backButton;
    private TextView descriptionText;
    private Button stopButton;
    private Animation rotateAnimation;
    private SportProgressView sportProgressView;
    /**
     * Package-visible and true by default, so destroying the activity stops the band's sport mode
     * unless this is set to false first.
     */
    boolean stopOnDestroy = true;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_sport);
        findViews();
        initData();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation and the timer are each null-checked because onDestroy can run before
        // startRotateAnimation or startTimer ever did.
        if (null != rotateAnimation) rotateAnimation.cancel();
        if (stopOnDestroy) stopSport();
        if (timer!=null)timer.cancel();
    }

    private void findViews() {
        backButton = findViewById(R.id.ib_back);
        sportProgressView = findViewById(R.id.spv_sport);
        descriptionText = findViewById(R.id.tv_band_sport_des2);
        stopButton = findViewById(R.id.btn_stop_band_sport);
    }

    private void initData() {
        setFonts();
        readSportState();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

    }

    private void setFonts() {
        descriptionText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        stopButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_stop_band_sport:
                final Devices device = ((MyApplication) getApplication()).getMyDevices();
                // The stop command is sent only to a connected device; with no device or a
                // disconnected one, the animation keeps running and the user just sees a toast.
                if (device != null && device.isConnect()) {
                    if (null != rotateAnimation) rotateAnimation.cancel();

                    stopSport();
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    final void startRotateAnimation() {
        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.sport_rotate_anim);
        sportProgressView.startAnimation(rotateAnimation);
    }

    final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        } else {
            this.timer.cancel();
            // A cancelled Timer cannot be rescheduled
            this.timer = new Timer();
        }
        // The task first runs one second after scheduling and then every two seconds, e.g. at 1 s,
        // 3 s, 5 s, on the Timer's own background thread rather than the UI thread.
        this.timer.schedule(new BandSportTimerTask(this), 1000L, 2000L);
    }

    private void readSportState() {
        VPOperateManager.getMangerInstance(getApplicationContext()).readSportModelState(this, new BandSportStateListener(this));
    }

    private void stopSport() {
        VPOperateManager.getMangerInstance(getApplicationContext()).stopSportModel(this, new BandSportCloseListener(this));
    }


    final void startSport() {
        VPOperateManager.getMangerInstance(getApplicationContext()).startSportModel(this, new BandSportOpenListener(this));
    }


    @Override
    public void onResponse(int i) {

    }
}
