/*
 * Tracks the theme picked in ThemeSettingActivity's list and enables the confirm button only while
 * that choice differs from savedTheme.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.setup.adapter.LanguageAdapter;

class ThemePickerListener implements LanguageAdapter.OnLanguageClickListener {
    final ThemeSettingActivity activity;

    ThemePickerListener(ThemeSettingActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside themeNames are ignored and leave selectedTheme and the button
        // unchanged.
        if (position >= 0 && position < activity.themeNames.size()) {
            activity.selectedTheme = position;
            // Picking the saved theme again disables confirm.
            if (activity.selectedTheme == activity.savedTheme) {
                activity.confirmButton.setEnabled(false);
            } else {
                activity.confirmButton.setEnabled(true);
            }
        }
    }
}
