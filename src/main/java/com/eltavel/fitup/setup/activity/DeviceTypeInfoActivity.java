/*
 * Second step of binding. It reads the chosen DeviceScanBean from the intent and rescans on every
 * resume or pull to refresh, with DeviceTypeSearchResponse filling results with bands of that
 * type. A tap goes to DeviceListItemClickListener. connectDevice4 starts BlueToothConnectService,
 * keeps a single connect status listener registered for the latest address, and connects with
 * state and notify listeners. The previously bound band in device comes from the "mac" preferences
 * file, and finishScanActivity closes the scan screen through its static reference.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.adapter.DeviceTypeScanAdapter;
import com.eltavel.fitup.setup.bean.DeviceScanBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bands of the type chosen on the scan screen, connects the one tapped, checks its
 * password (asking for it when the stored one fails) and keeps it as the current band.
 */
public class DeviceTypeInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IBleWriteResponse {

    final String tag = "DeviceTypeInfoActivity";
    private ImageButton backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView deviceListView;
    private ConfirmDialog confirmDialog;
    private DeviceTypeConnectStatusListener connectStatusListener;
    /**
     * The address the current connect status listener was registered under; unregistering has to
     * use this same address.
     */
    private String registeredMac;
    DeviceTypeScanAdapter adapter;
    List<SearchResult> results;
    /**
     * The band bound before; its mac tells whether the tapped band is the same one.
     */
    Devices device;
    /**
     * The scan type handed on by DeviceScanActivity: 0 first binding, 1 home page, 2 settings.
     */
    int type;
    /**
     * Used when the intent has no bean or the bean has no type name. It matches the catch-all name
     * that DeviceTypeSearchResponse gives to unknown models.
     */
    String typeName = "other";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        refreshLayout = findViewById(R.id.srl);
        deviceListView = findViewById(R.id.rcy_device);

        Intent intent = getIntent();
        // Defaults to 0, first binding, when the extra is absent.
        type = intent.getIntExtra("type", 0);
        DeviceScanBean bean = intent.getParcelableExtra("device");
        if (bean != null) {
            if (bean.getTypeName() != null) {
                typeName = bean.getTypeName();
            }
            titleView.setText(bean.getName());
        }

        // Each missing preference key becomes an empty string, not null, so the fields are always
        // non-null strings.
        device = new Devices();
        SharedPreferences deviceInfo = getSharedPreferences("mac", MODE_PRIVATE);
        device.setName(deviceInfo.getString("name", ""));
        device.setMac(deviceInfo.getString("mac", ""));
        // The signal strength is kept as a string in preferences, unlike the int rssi on scan
        // results.
        device.setRssi(deviceInfo.getString("rssi", ""));

        results = new ArrayList<>();
        adapter = new DeviceTypeScanAdapter(this, results);
        adapter.setListener(new DeviceListItemClickListener(this));
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling onRefresh directly doesn't show SwipeRefreshLayout's indicator, so it is turned
        // on by hand first. The scan callbacks turn it off when the scan stops or is cancelled.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the scan stops; the results already found stay listed until the next refresh clears
        // them.
        VPOperateManager.getMangerInstance(getApplicationContext()).stopScanDevice();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made by the latest connectDevice4; earlier ones were already
        // removed there.
        if (connectStatusListener != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Emptied before the scan, so the duplicate check in DeviceTypeSearchResponse starts fresh
        // and bands gone out of range drop off.
        results.clear();
        adapter.notifyDataSetChanged();
        VPOperateManager.getMangerInstance(getApplicationContext()).startScanDevice(new DeviceTypeSearchResponse(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    final void connectDevice4(SearchResult result) {
        // The scan is stopped first so it does not keep running during the connection attempt.
        VPOperateManager.getMangerInstance(getApplicationContext()).stopScanDevice();
        showProgress(getString(R.string.app_connecting));
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "connect");
        startService(intent);
        // A registration for an earlier address is removed first; the last one in onDestroy.
        if (connectStatusListener != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusListener);
        }
        // Saved before registering so that onDestroy or the next connect can unregister with the
        // same address.
        registeredMac = result.getAddress();
        connectStatusListener = new DeviceTypeConnectStatusListener(this);
        VPOperateManager.getMangerInstance(getApplicationContext()).registerConnectStatusListener(registeredMac, connectStatusListener);
        // The notify listener is given the tapped SearchResult so its later steps act on that
        // band.
        VPOperateManager.getMangerInstance(getApplicationContext()).connectDevice(result.getAddress(),
                new ConnectStateListener(this),
                new ConnectNotifyListener(this, result));
    }

    final void confirmPassword(SearchResult result, String pwd, boolean isNeedTime) {
        // This activity is the write response, and its onResponse ignores the code; pwd and
        // isNeedTime are passed on unchanged.
        VPOperateManager.getMangerInstance(this).confirmDevicePwd(this,
                new PwdCheckListener(this, result, pwd),
                new FunctionSupportListener(this),
                new SocialMsgListener(this),
                new CustomSettingDataChangeListener(this),
                pwd,
                isNeedTime);
    }

    /**
     * Asks for the band's password after the stored one was refused.
     */
    final void showConfirmDialog(SearchResult result) {
        if (confirmDialog == null) {
            // Created once; the callback is replaced on every call so it refers to the latest
            // tapped band.
            confirmDialog = new ConfirmDialog(this, R.style.centerDialog);
        }
        confirmDialog.setInputCallback(new InputDialogCallback(this, result));
        confirmDialog.show();
    }

    final void dismissDialog() {
        // Does nothing if the dialog was never created.
        if (confirmDialog != null) confirmDialog.dismiss();
    }

    final void disconnectDevice() {
        // The service is told to disconnect before the band itself is disconnected;
        // WriteResponseListener gets the write result.
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new WriteResponseListener(this));
    }

    final void finishScanActivity() {
        // Null once the scan screen is destroyed, and then there is nothing to close.
        if (DeviceScanActivity.current != null) {
            DeviceScanActivity.current.finish();
        }
    }

    /**
     * Write results of the password check are not needed here.
     */
    @Override
    public void onResponse(int code) {

    }
}
