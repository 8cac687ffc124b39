/*
 * Handles the band's reply to a language change by logging the ELanguage captured at construction
 * and then restarting the fragment's refresh timer.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;

class LanguageChangeListener implements ILanguageDataListener {
    final HomeFragment fragment;
    final ELanguage language;

    LanguageChangeListener(HomeFragment homeFragment, ELanguage eLanguage) {
        this.fragment = homeFragment;
        this.language = eLanguage;
    }

    @Override
    public void onLanguageDataChange(LanguageData languageData) {
        // The logged value is the language passed to the constructor, not anything read from the
        // received LanguageData, which is ignored.
        Logger.log("HomeFragment", language.toString());
        fragment.startRefreshTimer();
    }
}
