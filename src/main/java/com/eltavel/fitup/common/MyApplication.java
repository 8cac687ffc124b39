/*
 * At start the application initialises several libraries and starts the band connection service in
 * the foreground. Screens report themselves through push and pop, so exit and reLogin can close
 * them all. The signed-in user and the current device are kept here for other code. The
 * phone-state receiver and the band's find-phone listener are switched on and off on demand.
 */
package com.eltavel.fitup.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.PhoneReceiver;
import com.eltavel.fitup.setup.activity.LoginActivity;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens, the signed-in user and the current band, and turns
 * call forwarding and the band's find-phone request on and off.
 */
public class MyApplication extends Application {

    private final String TAG = "MyApplication";

    /**
     * Filled by push and emptied by pop; exit finishes every activity still listed.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Null means no signed-in user; reLogin relies on this to run only once per session.
     */
    private UserInfoResultBean uirb;
    private Devices myDevices;
    /**
     * Non-null exactly while the receiver is registered, so repeated register or unregister calls
     * do nothing.
     */
    private PhoneReceiver phoneReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        ExtraAttrRegiester.init();
        com.wind.me.xskinloader.d_2.a().init(this);
        UMShareAPI.get(this);
        // No cmd extra: the service reconnects the saved band when auto connect is on. It goes
        // foreground on every start, so it may be started while the app is in the background.
        ContextCompat.startForegroundService(this, new Intent(this, BlueToothConnectService.class));
    }

    public void push(Context activity) {
        // Callers must pass an Activity, or the cast throws.
        activities.add((Activity) activity);
    }

    public void pop(Context activity) {
        // Removes one occurrence; an activity that is not listed is ignored.
        activities.remove(activity);
    }

    public void exit() {
        // Iterates over a copy, so a pop made while an activity finishes cannot change the list
        // under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared afterwards so that entries whose pop has not run yet do not linger.
        activities.clear();
    }

    public UserInfoResultBean getUirb() {
        return uirb;
    }

    public void setUirb(UserInfoResultBean uirb) {
        this.uirb = uirb;
    }

    public Devices getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(Devices myDevices) {
        this.myDevices = myDevices;
    }

    public void regiestPhoneListener() {
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneReceiver();
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            registerReceiver(phoneReceiver, filter);
        }
    }

    public void unRegiestPhoneListener() {
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }

    public void registerFindPhoneListener() {
        // Each call hands the manager a new FindPhoneListener bound to the application context.
        VPOperateManager.getMangerInstance(this).settingFindPhoneListener(new FindPhoneListener(this));
        Logger.log(TAG, "find phone on");
    }

    public void unRegisterFindPhoneListener() {
        VPOperateManager.getMangerInstance(this).settingFindPhoneListener(null);
        Logger.log(TAG, "find phone off");
    }

    /**
     * The session has expired: the stored user is cleared, every screen closes and the login
     * screen opens. Later replies for the cleared session open no second one.
     */
    public void reLogin() {
        if (uirb == null) {
            return;
        }
        // Stored user rows are deleted before the in-memory user is cleared and the screens close.
        new UserInfoResultDao(this).deleteAll();
        uirb = null;
        exit();
        Intent intent = new Intent(this, LoginActivity.class);
        // Needed because the application context, not an activity, starts the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
