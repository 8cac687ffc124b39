package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * Click handler for one quick-option tile; it reports the option id captured at bind time, and
 * nothing happens while the adapter's listener is null.
 */
class QuickOptClickListener implements View.OnClickListener {
    final QuickOptAdapter adapter;
    final int optionID;

    QuickOptClickListener(
            final QuickOptAdapter adapter,
            final int optionID
    ) {
        this.adapter = adapter;
        this.optionID = optionID;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onOptionSelected(optionID);
        }
    }
}
