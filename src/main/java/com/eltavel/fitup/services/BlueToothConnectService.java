/*
 * Keeps a foreground service that connects the app to a band through VPOperateManager and retries
 * after losses. onStartCommand reads a "cmd" extra: "connect" registers a status listener for the
 * stored device, "disconnect" only clears reconnectEnabled, and a start with no command scans for
 * the saved MAC when auto-connect is on. The listener and retry classes in this package share the
 * package-private fields device, reconnectEnabled, handler and deviceFound. Scan callbacks call
 * connectDevice, status callbacks mark the device connected and stop scanning, and losses post
 * retry tasks on handler that rescan after 10 seconds. When notifyState reports 0, confirmPassword
 * hands the device listeners that fill DeviceSettings.
 */
package com.eltavel.fitup.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;

public class BlueToothConnectService extends Service implements IBleWriteResponse, IConnectResponse, INotifyResponse {
    private final String TAG = "BlueToothConnectService";
    /**
     * Band being connected; the listener and retry classes read its MAC and connected flag, and
     * the retry tasks skip their rescan while it is null.
     */
    Devices device;
    /**
     * Checked before each retry is posted; it is cleared by a disconnect command, a missing MAC,
     * or a password check that rejects the device number.
     */
    boolean reconnectEnabled = true;
    /**
     * Created with the constructing thread's looper, so every delayed retry task runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Reset by startScan and set once the target is seen or connected; onSearchStopped schedules a
     * rescan only while it is still false.
     */
    boolean deviceFound;
    /**
     * Reusing this id on each start replaces the same foreground notification instead of adding
     * another.
     */
    private final int NOTIFY_ID = 55630;


    public BlueToothConnectService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The notification is posted on every start command, before the intent is checked, and
        // tapping it opens MainActivity.
        Intent intent2 = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent2, 0);
        startForeground(NOTIFY_ID, new Notification.Builder(this)
                .setShowWhen(false)
                .setAutoCancel(false)
                .setContentTitle(getString(R.string.app_notify_title))
                .setContentText(getString(R.string.app_notify_content))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .build());

        // START_STICKY restarts can deliver a null intent; then only the notification is shown and
        // no connection work is done.
        if (intent != null) {
            // Reloaded from the application on every non-null start.
            device = ((MyApplication) getApplication()).getMyDevices();
            String cmd = intent.getStringExtra("cmd");
            if (cmd != null && !cmd.isEmpty()) {
                if (cmd.equals("connect")) {
                    if (device != null) {
                        String mac = device.getMac();
                        if (mac != null && !mac.isEmpty()) {
                            reconnectEnabled = true;
                            // The connect command only registers for status changes; no scan is
                            // started here.
                            registerConnectStatusListener(device.getMac());
                        } else {
                            reconnectEnabled = false;
                        }
                    } else {
                        reconnectEnabled = false;
                    }
                } else if (cmd.equals("disconnect")) {
                    // Disconnect only stops future retries; disconnectWatch is not called.
                    reconnectEnabled = false;
                }

            } else {

                //应用自启动，重连
                boolean isAutoConnect = PrefsUtils.isAutoConnect(getApplicationContext());
                if (isAutoConnect) {

                    // When the application holds no device, one is rebuilt from the "mac"
                    // preferences with empty defaults, so a never-saved MAC falls into the else
                    // branch below.
                    if (device == null) {
                        device = new Devices();
                        SharedPreferences mac = getSharedPreferences("mac", 0);
                        device.setName(mac.getString("name", ""));
                        device.setMac(mac.getString("mac", ""));
                        device.setRssi(mac.getString("rssi", ""));
                        device.setConnect(false);
                    }

                    String address = device.getMac();
                    if (address != null && !address.isEmpty()) {
                        reconnectEnabled = true;
                        registerConnectStatusListener(device.getMac());
                        // Unlike the connect command, auto-start also scans, and a scan that sees
                        // the MAC connects to it.
                        startScan(address);
                    } else {
                        reconnectEnabled = false;
                    }
                }

            }

        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    /**
     * Package-private so ScanResponseListener can call it; this service receives both the
     * connection result (connectState) and the notify result (notifyState).
     */
    final void connectDevice(String mac) {
        Logger.log(TAG, "connectDevice");
        VPOperateManager manger = VPOperateManager.getMangerInstance(getApplicationContext());
        manger.connectDevice(mac, this, this);
    }

    /**
     * Clears deviceFound before each scan so the new ScanResponseListener decides on its own
     * whether to schedule a rescan.
     */
    final void startScan(String mac) {
        deviceFound = false;
        VPOperateManager manger = VPOperateManager.getMangerInstance(getApplicationContext());
        manger.startScanDevice(new ScanResponseListener(this, mac));

    }

    final void stopScan() {
        VPOperateManager manger = VPOperateManager.getMangerInstance(getApplicationContext());
        manger.stopScanDevice();
    }


    private IABleConnectStatusListener statusListener;

    /**
     * One ConnectStatusListener is made lazily and reused for every MAC registered later.
     */
    private void registerConnectStatusListener(String mac) {
        if (statusListener == null) {
            statusListener = new ConnectStatusListener(this);
        }

        VPOperateManager manger = VPOperateManager.getMangerInstance(getApplicationContext());
        manger.registerConnectStatusListener(mac, statusListener);
    }

    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
        // A non-zero code marks the device disconnected; success leaves the flag for notifyState
        // or the status listener to set.
        if (code != 0 && device != null) {
            device.setConnect(false);
        }

    }

    @Override
    public void notifyState(int state) {
        // State 0 marks the device connected, starts the password check with the stored password
        // and the phone's 24-hour setting, and ends scanning.
        if (state == 0) {
            if (device != null) {
                device.setConnect(true);
                confirmPassword(PrefsUtils.getDevicePwd(getApplicationContext()), SystemUtils.is24HourFormat(BlueToothConnectService.this));
            }
            deviceFound = true;
            stopScan();

        } else if (state == -1) {

            // State -1 schedules a ServiceRetryTask after 10 seconds if reconnecting is allowed;
            // any other state does nothing.
            if (reconnectEnabled)
                handler.postDelayed(new ServiceRetryTask(this), 10000);
        }

    }

    @Override
    public void onResponse(int code) {
        Logger.log(TAG, "write status = " + code);
    }


    /**
     * Each listener receives the service so it can write DeviceSettings, toggle phone listening,
     * or cut the link when the device number is not accepted.
     */
    private void confirmPassword(String mPassword, boolean is24) {
        VPOperateManager mVpoperateManager = VPOperateManager.getMangerInstance(this);
        IPwdDataListener passwordCheckListener = new PasswordCheckListener(this);
        IDeviceFuctionDataListener functionGetListener = new FunctionSupportListener(this);
        ISocialMsgDataListener socialMsgDataListener = new SocialMsgListener(this);
        ICustomSettingDataListener customSettingDataListener = new CustomSettingListener(this);
        mVpoperateManager.confirmDevicePwd(this, passwordCheckListener, functionGetListener, socialMsgDataListener, customSettingDataListener, mPassword, is24);
    }


    /**
     * Called by PasswordCheckListener after it clears reconnectEnabled, so the disconnect that
     * follows posts no retry.
     */
    final void disconnectWatch() {
        VPOperateManager manger = VPOperateManager.getMangerInstance(this);
        manger.disconnectWatch(this);
    }


}
