/*
 * Checks trimmed account names against two precompiled patterns, and isPhone and isEmail forward
 * to the Valid checks.
 */
package com.eltavel.fitup.utils;

import java.util.regex.Pattern;

/**
 * Account name checks: a mobile number or an e-mail address.
 */
public class InputValidator {
    /**
     * Eleven digits, with a leading 1 and a second digit from 3 to 9; "12345678901" fails at the
     * second digit.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhoneValid(String text) {
        // trim lets leading and trailing spaces through.
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isEmailValid(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhone(String text) {
        return isPhoneValid(text);
    }

    public static boolean isEmail(String text) {
        return isEmailValid(text);
    }
}
