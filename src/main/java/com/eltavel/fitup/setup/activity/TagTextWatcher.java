package com.eltavel.fitup.setup.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the tag clear button while the field holds text.
 */
class TagTextWatcher implements TextWatcher {

    final TimerSettingActivity activity;

    TagTextWatcher(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.tagCleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
