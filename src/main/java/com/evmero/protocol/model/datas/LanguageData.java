/*
 * Holds an ELanguage and an EOprateStauts assigned through their setters after the no-argument
 * constructor; both stay null until then, and toString prints them.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;

public class LanguageData {
    private ELanguage language;
    private EOprateStauts stauts;

    public LanguageData() {
    }

    public void setLanguage(ELanguage language) {
        this.language = language;
    }

    public void setStauts(EOprateStauts stauts) {
        this.stauts = stauts;
    }

    @Override
    public String toString() {
        return "LanguageData{" +
                "language=" + language +
                ", stauts=" + stauts +
                '}';
    }
}
