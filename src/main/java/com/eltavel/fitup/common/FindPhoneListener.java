/*
 * Handed to the band protocol manager by MyApplication.registerFindPhoneListener. On each request
 * it plays the default ringtone once and vibrates for 3000 ms through the context it holds.
 */
package com.eltavel.fitup.common;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.evmero.protocol.listener.data.IFindPhonelistener;

/**
 * The band asks for the phone: the phone plays its default ringtone and vibrates.
 */
class FindPhoneListener implements IFindPhonelistener {

    final Context context;

    FindPhoneListener(Context context) {
        this.context = context;
    }

    @Override
    public void findPhone() {
        // A null ringtone is skipped so that the vibration still runs.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(3000);
    }
}
