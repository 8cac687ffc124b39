/*
 * Logs the language this listener was built with whenever a language response arrives; the
 * received LanguageData is not read.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;

class SettingsLanguageListener implements ILanguageDataListener {
    final SettingsActivity activity;
    /**
     * The language that was requested; it is used only in the log message.
     */
    final ELanguage language;

    SettingsLanguageListener(SettingsActivity activity, ELanguage language) {
        this.activity = activity;
        this.language = language;
    }

    @Override
    public void onLanguageDataChange(LanguageData data) {
        Logger.debug("SettingsActivity", language.toString());
    }
}
