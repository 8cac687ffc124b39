/*
 * Lists nearby bands found by a Bluetooth scan and takes the user through connecting to one.
 * onCreate builds the views, loads the saved device into the application, and sets up the list
 * adapter and the scan and connect-status callbacks. onResume then shows the refresh spinner and
 * starts a new scan each time the screen returns. The callback objects are each built with this
 * activity, and its package-visible final methods (stopRefresh, showConnectDialog, connectDevice5,
 * confirmPassword, disconnect and others) can be reached from code in the same package. Only one
 * connect-status registration is kept at a time, and registeredMac tracks it.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.adapter.ScanDeviceAdapter;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private Handler handler;
    private SearchResponse scanResponse;
    private IABleConnectStatusListener connectStatusListener;
    /**
     * Address whose connect-status listener is registered now. It is null until the first connect
     * attempt, so onDestroy and connectDevice5 unregister only when it is set.
     */
    private String registeredMac;
    private ImageButton backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    /**
     * Starts as empty, but getStringExtra returns null when the launching intent has no "cmd"
     * extra, so this can be null after initData.
     */
    String command = "";

    /**
     * The same list instance is handed to the adapter in initData.
     */
    List<SearchResult> searchResults;
    ScanDeviceAdapter deviceAdapter;
    Devices devices;
    private ConfirmDialog connectDialog;
    private final String tag = "ScanDeviceActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        refreshLayout = findViewById(R.id.srl);
        deviceList = findViewById(R.id.rcy_device);
    }

    private void initData() {
        Intent scanIntent = getIntent();
        if (scanIntent != null) {
            command = scanIntent.getStringExtra("cmd");
        }
        // Bound to the main looper, so work posted to it runs on the UI thread whichever thread
        // posts it.
        handler = new Handler(Looper.getMainLooper());
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Must run before the adapter is built, because it creates devices, which the adapter
        // receives.
        loadDeviceInfo();
        searchResults = new ArrayList<>();
        deviceAdapter = new ScanDeviceAdapter(this, searchResults, devices);
        deviceAdapter.setListener(new ScanDeviceItemClickListener(this));
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);

        scanResponse = new ScanDeviceSearchResponse(this);
        connectStatusListener = new ScanDeviceConnectStatusListener(this);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new ScanDeviceRefreshListener(this));
    }

    final void startScan() {
        VPOperateManager.getMangerInstance(getApplicationContext()).startScanDevice(scanResponse);
    }

    /**
     * Orders scan results by signal strength, strongest first. For rssi -50 against -70 it returns
     * -1, so the -50 device sorts ahead. Equal values compare as 0.
     */
    class RssiComparator implements Comparator<SearchResult> {

        @Override
        public int compare(SearchResult lhs, SearchResult rhs) {
            return compareRssi(lhs, rhs);
        }

        public int compareRssi(SearchResult lhs, SearchResult rhs) {
            if (lhs.rssi > rhs.rssi) {
                return -1;
            } else if (lhs.rssi < rhs.rssi) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is turned on before the scan starts; stopRefresh turns it off.
        refreshLayout.setRefreshing(true);
        startScan();
    }

    @Override
    protected void onDestroy() {
        // Releases the listener registered by the last connectDevice5 call, before the activity
        // itself is torn down.
        if (registeredMac != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusListener);
        }
        super.onDestroy();
    }

    /**
     * 连接设备
     */
    final void connectDevice5(final SearchResult searchResult) {
        // Progress is shown and the service gets the "connect" command before the library connect
        // call is made.
        showProgress(getString(R.string.app_connecting));
        Intent intent = new Intent(ScanDeviceActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "connect");
        startService(intent);
        // The status listener is registered for this address before connectDevice, so it is
        // already in place once the connect call begins. A registration for an earlier address
        // is removed first; the last one is removed in onDestroy.
        if (registeredMac != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusListener);
        }
        registeredMac = searchResult.getAddress();
        VPOperateManager.getMangerInstance(getApplicationContext()).registerConnectStatusListener(registeredMac, connectStatusListener);

        // Only the notify callback is given the chosen search result; the connect callback gets
        // just this activity.
        VPOperateManager.getMangerInstance(getApplicationContext()).connectDevice(searchResult.getAddress(),
                new ScanDeviceConnectResponse(this),
                new ScanDeviceNotifyResponse(this, searchResult));
    }

    /**
     * Write-status callback for confirmPassword, which passes this activity as the write response
     * to confirmDevicePwd; the codes are ignored.
     */
    @Override
    public void onResponse(int code) {

    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void loadDeviceInfo() {
        // Each field reads as an empty string when the "mac" preferences file has no saved value.
        if (devices == null) devices = new Devices();
        SharedPreferences deviceInfo = getSharedPreferences("mac", MODE_PRIVATE);
        devices.setName(deviceInfo.getString("name", ""));
        devices.setMac(deviceInfo.getString("mac", ""));
        devices.setRssi(deviceInfo.getString("rssi", ""));

        ((MyApplication) getApplication()).setMyDevices(devices);
    }

    /**
     * 显示连接设备的对话框
     *
     * @param searchResult 正在连接的设备
     */
    final void showConnectDialog(SearchResult searchResult) {
        // The dialog is created only on the first call. Later calls show the same instance again,
        // with a callback for the band now chosen.
        if (connectDialog == null) {
            connectDialog = new ConfirmDialog(this, R.style.centerDialog);
        }
        connectDialog.setInputCallback(new ScanDevicePasswordDialogCallback(this, searchResult));

        connectDialog.show();
    }

    final void dismissDialog() {
        // Does nothing if no dialog has been created yet.
        if (connectDialog != null) connectDialog.dismiss();
    }

    /**
     * 断开手环
     */
    final void disconnect() {
        //断开连接
        Intent disconnectIntent = new Intent(this, BlueToothConnectService.class);
        // The service is told to disconnect before the library disconnect call; the write result
        // goes to ScanDeviceWriteResponse.
        disconnectIntent.putExtra("cmd", "disconnect");
        startService(disconnectIntent);
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new ScanDeviceWriteResponse(this));
    }

    final void confirmPassword(SearchResult searchResult, String pwd, boolean isNeedTime) {
        // isNeedTime is passed through as the library's time flag, and the password listener is
        // built with both the chosen band and pwd.
        VPOperateManager.getMangerInstance(this).confirmDevicePwd(this,
                new ScanDevicePwdDataListener(this, searchResult, pwd),
                new ScanDeviceFunctionDataListener(this),
                new ScanDeviceSocialMsgListener(this),
                new ScanDeviceSettingDataListener(this),
                pwd,
                isNeedTime);
    }
}
