/*
 * Plays a looping video for the sport type picked in a radio group, switches clips as the
 * selection changes, and hosts the start button that leads to the countdown.
 * PhoneSportClickListener handles clicks and PhoneSportSurfaceCallback handles surface events;
 * both hold this fragment and use its package-private sportTypeGroup, flags and playback methods.
 * surfaceCreated marks the surface ready and starts playback, and onPause and surfaceDestroyed
 * stop it. onResume restarts playback only when the surface is ready and resumed is clear, so a
 * resume right after surfaceCreated does not start a second player.
 */
package com.eltavel.fitup.sport.callback;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

public class PhoneSportFragment extends Fragment{
    private final String TAG = "PhoneSportFragment";

    private SurfaceView surfaceView;
    RadioGroup sportTypeGroup;
    private RadioButton outdoorButton;
    private RadioButton indoorButton;
    private RadioButton rideButton;
    private RadioButton plankButton;
    private Button startButton;
    private View.OnClickListener clickListener;
    private MediaPlayer mediaPlayer;
    /**
     * surfaceReady is set once the surface exists; resumed is set by surfaceCreated and cleared by
     * onPause and surfaceDestroyed.
     */
    boolean surfaceReady = false;
    boolean resumed = false;

    public PhoneSportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_phone_sport, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: setupViews needs the found views for fonts and builds clickListener,
        // which setListeners then attaches. Swapping the last two calls would attach a null
        // listener.
        findViews();
        setupViews();
        setListeners();
    }

    private void findViews() {
        surfaceView = (SurfaceView) getActivity().findViewById(R.id.sv_exercise);
        sportTypeGroup = (RadioGroup) getActivity().findViewById(R.id.rg_sport_type);
        outdoorButton = (RadioButton) getActivity().findViewById(R.id.rb_outdoor);
        indoorButton = (RadioButton) getActivity().findViewById(R.id.rb_indoor);
        rideButton = (RadioButton) getActivity().findViewById(R.id.rb_ride);
        plankButton = (RadioButton) getActivity().findViewById(R.id.rb_plank);
        startButton = (Button) getActivity().findViewById(R.id.btn_start_phone_sport);
    }

    private void setupViews() {
        applyTypefaces();
        clickListener = new PhoneSportClickListener(this);
    }

    private void applyTypefaces() {
        outdoorButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        indoorButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        rideButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        plankButton.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        startButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
    }

    private void setListeners() {
        surfaceView.getHolder().addCallback(new PhoneSportSurfaceCallback(this));
        outdoorButton.setOnClickListener(clickListener);
        indoorButton.setOnClickListener(clickListener);
        rideButton.setOnClickListener(clickListener);
        plankButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onresume");
        if (surfaceReady && !resumed) {
            // Example: after a pause that left the surface alive, onPause has cleared resumed, so
            // surfaceReady is true and resumed is false here, and the clip for the current
            // selection plays again.
            playSportAudio(sportTypeGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause");
        resumed = false;
        stopPlayback();
    }

    final void playSportAudio(int id) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Any id not matched, such as -1 from getCheckedRadioButtonId when nothing is checked,
        // falls through to the outdoor clip.
        if (id == R.id.rb_outdoor) {
            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.outdoorrun);
        } else if (id == R.id.rb_indoor) {
            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.indoorrun);
        } else if (id == R.id.rb_ride) {
            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.ride);
        } else if (id == R.id.rb_plank) {
            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.plank);
        } else {
            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.outdoorrun);
        }

        // create returns null if the clip can't be prepared; then no player is held and
        // stopPlayback does nothing.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        clickListener = null;
    }

}
