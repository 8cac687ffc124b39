/*
 * Reacts only once an edit is complete, reading the whole text's length. The two earlier
 * TextWatcher callbacks stay empty, so the button's state never depends on which characters
 * changed.
 */
package com.eltavel.fitup.setup.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows a field's clear button while the field holds text.
 */
class ClearButtonWatcher implements TextWatcher {

    final ImageButton clearButton;

    ClearButtonWatcher(ImageButton clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's layout space reserved while it is hidden,
        // so only its visibility toggles as the text goes from empty to non-empty and back.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
