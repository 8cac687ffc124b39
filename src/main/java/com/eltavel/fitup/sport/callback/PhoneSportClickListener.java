package com.eltavel.fitup.sport.callback;

import android.content.Intent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.activity.SportTypeActivity;

/**
 * Handles clicks on the phone sport screen through the fragment it was built with. The start
 * button opens the countdown screen with the chosen sport type and closes the host, and each sport
 * radio button restarts playback with that sport's clip.
 */
class PhoneSportClickListener implements View.OnClickListener {
    final PhoneSportFragment fragment;

    PhoneSportClickListener(PhoneSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_phone_sport:
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), SportCountDownActivity.class); //跳转倒计时页面
                // The checked radio button becomes the integer extra sportType: ride 0, outdoor 1,
                // indoor 2, plank 3. With no button checked, no extra is added at all.
                if (fragment.sportTypeGroup.getCheckedRadioButtonId() == R.id.rb_ride) {
                    intent.putExtra("sportType", 0);
                } else if (fragment.sportTypeGroup.getCheckedRadioButtonId() == R.id.rb_outdoor) {
                    intent.putExtra("sportType", 1);
                } else if (fragment.sportTypeGroup.getCheckedRadioButtonId() == R.id.rb_indoor) {
                    intent.putExtra("sportType", 2);
                } else if (fragment.sportTypeGroup.getCheckedRadioButtonId() == R.id.rb_plank) {
                    intent.putExtra("sportType", 3);
                }
                fragment.startActivity(intent);
                ((SportTypeActivity) fragment.getActivity()).finish();
                break;

            case R.id.rb_outdoor:
                // stopPlayback releases the current player before playSportAudio creates the clip
                // for the clicked button.
                fragment.stopPlayback();
                fragment.playSportAudio(R.id.rb_outdoor);
                break;

            case R.id.rb_indoor:
                fragment.stopPlayback();
                fragment.playSportAudio(R.id.rb_indoor);
                break;

            case R.id.rb_ride:
                fragment.stopPlayback();
                fragment.playSportAudio(R.id.rb_ride);
                break;

            case R.id.rb_plank:
                fragment.stopPlayback();
                fragment.playSportAudio(R.id.rb_plank);
                break;
        }
    }
}
