package com.eltavel.fitup.setup.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the account clear button of the login or the bind-account screen while the field holds
 * text.
 */
class AccountTextWatcher implements TextWatcher {

    final ImageButton clearButton;

    AccountTextWatcher(LoginActivity activity) {
        this.clearButton = activity.accountClearButton;
    }

    AccountTextWatcher(BindAccountActivity activity) {
        this.clearButton = activity.ibAccountClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
