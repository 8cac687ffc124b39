/*
 * Converts text one char at a time: each char pinyin4j can spell becomes its first reading, and
 * any other char is copied as it is. The output format is set up once per call and used for every
 * char.
 */
package com.eltavel.fitup.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese characters in pinyin (upper case, no tones) so names sort by letter; other
 * characters are kept.
 */
public class PinyinUtils {

    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // A null text throws here. Chars are UTF-16 units, so a character outside the basic plane
        // arrives as two halves, and both are copied unchanged.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // Gives null for a char with no Chinese reading and several entries for a
                // character with more than one reading. Only the first is kept, so "张a" becomes
                // "ZHANGa".
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                pinyins = null;
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
