/*
 * Switches the share screen's tab whenever a button in the share type radio group is checked.
 */
package com.eltavel.fitup.sport.activity;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;

class ShareTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SportShareTypeActivity activity;

    ShareTypeCheckedListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The tab indexes don't follow the order of the cases: map is 0, trail is 1 and photo is
        // 2. Any other id is ignored.
        switch (checkedId) {
            case R.id.rb_map:
                this.activity.switchTab(0);
                return;
            case R.id.rb_photo:
                this.activity.switchTab(2);
                return;
            case R.id.rb_trail:
                this.activity.switchTab(1);
                return;
            default:
                return;
        }
    }
}
