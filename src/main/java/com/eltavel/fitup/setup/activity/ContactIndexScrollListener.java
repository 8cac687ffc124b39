/*
 * Links the alphabetic side index to the contact list: picking a letter asks the adapter for that
 * letter's position and scrolls the list there.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.ContactSideView;

class ContactIndexScrollListener implements ContactSideView.OnLetterSelectedListener {
    final PhoneContractActivity activity;

    ContactIndexScrollListener(PhoneContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Jump to the matching section
        int position = activity.adapter.findPosition(letter);
        // An offset of 0 puts the found row at the top edge of the list.
        activity.layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
