/*
 * Records the tapped language row on LanguageSettingActivity. It enables the confirm button only
 * when that row differs from savedLanguage.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.setup.adapter.LanguageSettingAdapter;

class LanguageSelectListener implements LanguageSettingAdapter.OnLanguageClickListener {
    final LanguageSettingActivity activity;

    LanguageSelectListener(LanguageSettingActivity languageSettingActivity) {
        this.activity = languageSettingActivity;
    }

    @Override
    public void onLanguageClick(int position) {
        // Positions outside the language list are ignored, leaving both the selection and the
        // button as they were. Tapping the saved row again disables confirm.
        if (position >= 0 && position < activity.languages.size()) {
            activity.selectedLanguage = position;
            if (activity.selectedLanguage == activity.savedLanguage) {
                activity.confirmButton.setEnabled(false);
            } else {
                activity.confirmButton.setEnabled(true);
            }
        }
    }
}
