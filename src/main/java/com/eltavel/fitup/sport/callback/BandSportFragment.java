/*
 * Shows a looping clip in a SurfaceView behind a start button. When the button is tapped, it opens
 * the band workout screen only if the app's stored device is connected. Views are looked up once
 * the host activity exists, and then fonts and listeners are applied. startPlayback and
 * stopPlayback own the single MediaPlayer; onPause stops it, and onResume restarts it only when
 * surfaceReady is set and resumed is clear. A result code 2 from the band workout is passed on to
 * the host activity, which then finishes.
 */
package com.eltavel.fitup.sport.callback;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.sport.activity.BandSportActivity;
import com.eltavel.fitup.sport.activity.SportTypeActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

public class BandSportFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private final String TAG = "BandSportFragment";
    private SurfaceView surfaceView;
    private Button startButton;
    private MediaPlayer mediaPlayer;

    /**
     * Package-private flags read by onResume: playback restarts there only when surfaceReady is
     * true and resumed is false, and onPause clears resumed.
     */
    boolean surfaceReady = false;
    boolean resumed = false;

    public BandSportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_band_sport, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setupViews();
        setListeners();
    }

    private void findViews() {
        // Looks the views up through the activity rather than the inflated root, which works
        // because the fragment's layout is attached to the activity's view tree by
        // onActivityCreated.
        surfaceView = (SurfaceView) getActivity().findViewById(R.id.sv_band);
        startButton = (Button) getActivity().findViewById(R.id.btn_start_band_sport);
    }

    private void setupViews() {
        applyTypefaces();
        surfaceView.getHolder();
    }

    private void applyTypefaces() {
        Typeface sourceHanMedium = FontManager.getInstance(getActivity()).getSourceHanMedium();
        startButton.setTypeface(sourceHanMedium);
    }

    private void setListeners() {
        startButton.setOnClickListener(this);
        surfaceView.getHolder().addCallback(new BandSurfaceCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceReady && !resumed) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        stopPlayback();
    }

    @Override
    public void onResponse(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_band_sport:
                MyApplication myApplication = (MyApplication) getActivity().getApplication();
                Devices myDevices = myApplication.getMyDevices();
                // A null device, or one that is not connected, shows a toast instead; the cast
                // requires the host to be a SportTypeActivity.
                if (myDevices != null && myDevices.isConnect()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BandSportActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ((SportTypeActivity) getActivity()).showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "on activity result " + requestCode + " " + resultCode);
        // Only request 1 coming back with result 2 closes the host, after setting result 2 on it
        // so the code moves one level further up.
        if (requestCode == 1 && resultCode == 2) {
            getActivity().setResult(2);
            ((SportTypeActivity) getActivity()).finish();
        }
    }

    final void startPlayback() {
        // Stops and releases any player still held before creating a new one, so the fragment owns
        // at most one MediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.bandrun);
        // MediaPlayer.create returns null when the clip can't be prepared; then nothing plays and
        // stopPlayback has nothing to release.
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    final void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
