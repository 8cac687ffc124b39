/*
 * Rounds floats for display through BigDecimal. scale serves the three float methods, and format
 * builds the text directly.
 */
package com.eltavel.fitup.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of the floats shown on screen. Works on the decimal text of the float, so 1.1f floors
 * to 1.1 and not to 1.0.
 */
public class DecimalUtil {

    public static float floorToOneDecimal(float value) {
        return scale(value, 1, RoundingMode.FLOOR);
    }

    public static float floorToTwoDecimals(float value) {
        return scale(value, 2, RoundingMode.FLOOR);
    }

    public static float roundToTwoDecimals(float value) {
        return scale(value, 2, RoundingMode.HALF_UP);
    }

    /** One decimal, floored: 12.38 gives "12.3". */
    public static String format(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.FLOOR).toPlainString();
    }

    private static float scale(float value, int digits, RoundingMode mode) {
        // NaN and infinities have no decimal text that BigDecimal can read, so they come back
        // unchanged; format lacks this check, so there they make the BigDecimal constructor throw.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // FLOOR goes toward negative infinity, so -1.25 floors to -1.3 at one decimal, while
        // HALF_UP turns 2.345 into 2.35. The result is then the float nearest that decimal.
        return new BigDecimal(Float.toString(value)).setScale(digits, mode).floatValue();
    }
}
