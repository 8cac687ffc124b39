/*
 * Runs a heart-rate test against the connected band. The test button toggles detection through
 * VPOperateManager, passing a RateTestDataListener built on this activity for data and this
 * activity for write responses. Each toggle changes the testing flag, the circle animation and the
 * status and button texts together. The share button opens RateTestShareActivity with the current
 * rate, and a test still running is stopped on destroy.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;

public class RateTestActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton shareButton;
    /**
     * Package-private, like testing and rate, so other classes in this package can update the
     * screen during a test.
     */
    CircleView rateCircleView;
    TextView rateValueText;
    private TextView rateUnitText;
    TextView statusText;
    Button testButton;
    private final String TAG = "RateTestActivity";
    boolean testing;
    /**
     * Last measured rate, sent as the "rate" extra when sharing; it is 0 until something sets it.
     */
    int rate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test);

        findViews();
        initViews();
        bindListeners();
    }

    private void findViews() {
        backButton = (ImageButton) this.findViewById(R.id.ib_back);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        shareButton = (ImageButton) this.findViewById(R.id.ib_share);

        rateCircleView = (CircleView) this.findViewById(R.id.cv_test);
        rateValueText = (TextView) this.findViewById(R.id.tv_rate_value);
        rateUnitText = (TextView) this.findViewById(R.id.tv_rate_unit);
        statusText = (TextView) this.findViewById(R.id.tv_test_status);
        testButton = (Button) this.findViewById(R.id.btn_test);
    }

    private void initViews() {
        applyTypefaces();
    }

    private void applyTypefaces() {
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        rateValueText.setTypeface(FontManager.getInstance(this).getDinMedium());
        rateUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        statusText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        testButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the animation is resumed here, because onPause stops the animation but leaves
        // detection running.
        if (testing) {
            rateCircleView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rateCircleView.stop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that a test still in progress is stopped when the screen
        // goes away.
        if (testing) {
            VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectHeart(this);
            testing = false;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_share: {
                Intent intent = new Intent();
                intent.setClass(RateTestActivity.this, RateTestShareActivity.class);
                intent.putExtra("rate", rate);
                startActivity(intent);
            }
            break;
            case R.id.btn_test:
                toggleTest();
                break;
        }
    }

    private void toggleTest() {
        // A missing device and a disconnected device both show the same not-connected toast and
        // change nothing.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                // Stopping by hand counts as a completed test: the status reads complete and the
                // button offers a retest.
                if (testing) {
                    VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectHeart(this);
                    testing = false;
                    rateCircleView.stop();
                    statusText.setText(getResources().getString(R.string.app_test_complite));
                    testButton.setText(getResources().getString(R.string.app_re_test));
                } else {
                    // Detection is started before testing is set, and readings arrive through the
                    // new RateTestDataListener.
                    VPOperateManager.getMangerInstance(getApplicationContext()).startDetectHeart(this, new RateTestDataListener(this));
                    testing = true;
                    rateCircleView.start();
                    statusText.setText(getResources().getString(R.string.app_testing));
                    testButton.setText(getResources().getString(R.string.app_test_finish));
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }


    @Override
    public void onResponse(int status) {

    }
}
