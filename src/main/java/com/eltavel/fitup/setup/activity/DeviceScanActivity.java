/*
 * Runs the band scan screen. Each onResume posts a DeviceScanRunnable on a DeviceScanHandler.
 * startScan hands results to a DeviceScanResponseListener, and addScanResult merges found bands by
 * type into deviceList, which the pager adapter shows. onPause removes every pending handler
 * message and stops both the scan and the spinning icon, so a scan only runs while the screen is
 * in front. The static current field lets DeviceTypeInfoActivity close this screen once a band is
 * bound.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.DevicePagerAdapter;
import com.eltavel.fitup.setup.bean.DeviceScanBean;
import com.eltavel.fitup.utils.FontManager;
import com.evmero.protocol.VPOperateManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Scans for bands and shows one page per band type found. A tap on a page opens
 * DeviceTypeInfoActivity for that type.
 */
public class DeviceScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The open scan screen, so the type screen can close it once a band is bound.
     */
    static DeviceScanActivity current;

    final String tag = "DeviceScanActivity";
    private ImageButton backButton;
    private TextView titleView;
    private ImageView scanImage;
    private RotateAnimation scanAnimation;
    private DeviceScanHandler handler;
    ViewPager deviceStackView;
    DevicePagerAdapter adapter;
    List<DeviceScanBean> deviceList;
    /**
     * 0 first binding, 1 from the home page, 2 from the settings or device screen.
     */
    int scanType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        // Set before any scan starts. onDestroy clears it only if it still points here, because a
        // newer instance may already have replaced it.
        current = this;
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        scanImage = findViewById(R.id.iv_scan);
        deviceStackView = findViewById(R.id.vp_device);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays 0, first binding, when the extra is missing.
            scanType = intent.getIntExtra("type", 0);
        }
        handler = new DeviceScanHandler(this);
        deviceList = new ArrayList<>();
        adapter = new DevicePagerAdapter(this, deviceList);
        adapter.setListener(new DeviceScanItemClickListener(this));
        deviceStackView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        scanImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new DeviceScanRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes all callbacks and messages, including the runnable posted in
        // onResume, so a paused screen does not restart a scan.
        handler.removeCallbacksAndMessages(null);
        VPOperateManager.getMangerInstance(getApplicationContext()).stopScanDevice();
        stopScanAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_scan:
                startScan();
                break;
        }
    }

    final void startScan() {
        // Clearing first means a rescan starts from an empty pager, so no page is left from the
        // earlier scan.
        deviceList.clear();
        adapter.notifyDataSetChanged();
        VPOperateManager.getMangerInstance(getApplicationContext()).startScanDevice(new DeviceScanResponseListener(this));
    }

    /**
     * One page per band type: a type already listed keeps the strongest signal seen.
     */
    final void addScanResult(SearchResult result, String address, String typeName) {
        // Matching is by type name, not by address, so two bands of one type share one page.
        // Example: a v08 seen at -70 and then at -60 keeps -60, and a later -80 leaves it at -60.
        for (DeviceScanBean bean : deviceList) {
            if (typeName.equals(bean.getTypeName())) {
                if (result.rssi > bean.getRssi()) {
                    bean.setRssi(result.rssi);
                }
                return;
            }
        }
        // The page's name comes from the first band of that type found, even if a stronger one
        // turns up later.
        DeviceScanBean bean = new DeviceScanBean();
        bean.setName(result.getName());
        bean.setRssi(result.rssi);
        bean.setTypeName(typeName);
        deviceList.add(bean);
    }

    final void startScanAnimation() {
        // Built once and reused, so repeated scans don't allocate new animations.
        if (scanAnimation == null) {
            // Pivoting at half the width and height turns the icon about its centre, one full turn
            // per 1000 ms at constant speed, repeating until clearAnimation.
            scanAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scanAnimation.setDuration(1000);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setInterpolator(new LinearInterpolator());
        }
        scanImage.startAnimation(scanAnimation);
    }

    final void stopScanAnimation() {
        scanImage.clearAnimation();
    }

    /**
     * Strongest signal first.
     */
    class ScanResultComparator implements Comparator<DeviceScanBean> {

        @Override
        public int compare(DeviceScanBean lhs, DeviceScanBean rhs) {
            // The arguments are swapped to sort in descending order: an rssi of -50 comes before
            // -70.
            return Integer.compare(rhs.getRssi(), lhs.getRssi());
        }
    }
}
