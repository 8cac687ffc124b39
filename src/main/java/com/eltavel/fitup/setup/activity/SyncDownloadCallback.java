/*
 * Runs after login to download the account's band sync state and then route the user. On success
 * with code 0 and data present, the local sync record is cleared and replaced with the last-read
 * device, position and time, and the bind date goes into preferences. Whether the download
 * succeeds or fails, the next screen is then chosen from the user's profile. Quick setup (type 1)
 * opens if there is no profile or any required field is missing. Otherwise the device scan (type
 * 0) opens. Every path finishes the login activity.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.DowloadSyncInfoResult;
import com.eltavel.fitup.band.bean.SyncInfo;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

/**
 * 同步信息下载回调
 */
class SyncDownloadCallback implements ResponseListener {

    private final LoginActivity activity;

    /**
     * The profile fetched before this download; it may be null, and that sends the user to quick
     * setup.
     */
    private final UserInfo userInfo;

    SyncDownloadCallback(LoginActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onDone() {
        Logger.log("LoginActivity", "dowload syncInfo start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("LoginActivity", "dowload syncInfo success" + response);
        DowloadSyncInfoResult syncResult = new Gson().fromJson(response, DowloadSyncInfoResult.class);
        // A non-zero code skips the sync update but still routes the user below.
        if (syncResult.getResult_code() == 0) {
            SyncInfo si = syncResult.getData();
            if (si != null) {
                // The DAO is created on first use and is then kept on the activity.
                if (activity.bandSyncService == null) {
                    activity.bandSyncService = new DifferentialSyncDao(activity);
                }
                // The table is cleared first, so only the downloaded record remains afterwards.
                activity.bandSyncService.clear();
                DifferentialSync band = new DifferentialSync();
                band.setDeviceMac(si.getLastReadMAC());
                band.setPosition(si.getLastReadPos());
                // Seconds are converted to milliseconds in long arithmetic, so a timestamp beyond
                // about 2.1 million seconds can't overflow int; for example, 1,000 seconds becomes
                // 1,000,000 ms before formatting.
                band.setLastDate(DateUtil2.formatDateTime(si.getLastReadT() * 1000L));
                activity.bandSyncService.save(band);
                // The bind date is stored even when it differs from the local one; it replaces
                // whatever was saved.
                PrefsUtils.setBindDate(activity.getApplicationContext(), si.getLastChangedDate());
            }
        }
        if (userInfo == null) {
            Intent intent = new Intent();
            intent.setClass(activity, QuickSetupActivity.class);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Any missing gender or birthday, or a zero height, weight, step target or sleep
            // target, counts as an incomplete profile.
            if (userInfo.getGender() == null || 0 == userInfo.getHeight() || 0 == userInfo.getWeight()
                    || userInfo.getBirthday() == null || 0 == userInfo.getTargetStep() || 0 == userInfo.getTargetSleep()) {
                Intent intent = new Intent();
                intent.setClass(activity, QuickSetupActivity.class);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity.getApplication(),
                        DeviceScanActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(String error) {
        // A failed download changes no local sync state; routing then follows the same profile
        // rules as on success.
        Logger.log("LoginActivity", "dowload syncInfo fail");
        if (userInfo == null) {
            Intent intent = new Intent();
            intent.setClass(activity, QuickSetupActivity.class);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
            activity.finish();
        } else {
            if (userInfo.getGender() == null || 0 == userInfo.getHeight() || 0.0f == userInfo.getWeight()
                    || userInfo.getBirthday() == null || 0 == userInfo.getTargetStep() || 0 == userInfo.getTargetSleep()) {
                Intent intent = new Intent();
                intent.setClass(activity, QuickSetupActivity.class);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity.getApplication(), DeviceScanActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
