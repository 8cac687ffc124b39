/*
 * Static helpers that turn raw workout values into map points, display strings and other units.
 * The interleaved coordinate array becomes LatLng points. Durations in seconds or milliseconds
 * become minute/second or hour:minute:second text. Plain multiplication factors convert distance,
 * temperature, length and weight.
 */
package com.eltavel.fitup.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class UnitConverter {
    public static ArrayList<LatLng> toLatLngList(double[] doubles) {
        ArrayList<LatLng> pathArrayList = new ArrayList<>();
        // Reads the array as pairs of [longitude, latitude] and swaps them into LatLng(lat, lng).
        // For example, {120.1, 30.2, 120.3, 30.4} gives (30.2, 120.1) and (30.4, 120.3). The i + 1
        // test drops an unpaired last element, so a length-5 array gives two points.
        for (int i = 0; i + 1 < doubles.length; i += 2) {
            pathArrayList.add(new LatLng(doubles[i + 1], doubles[i]));
        }
        return pathArrayList;
    }

    public static String formatMinutesSeconds(int time) {
        // No zero padding: 125 gives "2'5''", whereas formatSecondsMinutes gives "02'05''".
        return time / 60 + "'" + time % 60 + "''";
    }

    public static String formatFloatText(float number) {
        return DecimalUtil.floorToTwoDecimals(number) + "";
    }

    public static String formatFahrenheitText(float number) {
        return DecimalUtil.floorToOneDecimal(number) + "";
    }

    public static String formatDuration(int second) {
        String strTime;
        // Zero or negative input gives "00:00:00". For example, 3725 gives h2 = 1, m2 = 2, second2
        // = 5, so "01:02:05". Hours above 99 are printed in full, e.g. "100:00:00".
        if (second > 0) {
            int h2;
            int m2;
            int second2;
            h2 = second / (60 * 60);
            m2 = (second % (60 * 60)) / 60;
            second2 = (second % (60 * 60)) % 60;
            String hour;
            String minute;
            String strSecond;
            if (h2 > 9) {
                hour = h2 + "";
            } else {
                hour = "0" + h2;
            }
            if (m2 > 9) {
                minute = m2 + "";
            } else {
                minute = "0" + m2;
            }
            if (second2 > 9) {
                strSecond = second2 + "";
            } else {
                strSecond = "0" + second2;
            }

            strTime = hour + ":" + minute + ":" + strSecond;
        } else {
            strTime = "00:00:00";
        }
        return strTime;

    }

    public static float scaleByRatio(int second, float ratio) {
        return second * ratio * 1.036f;
    }

    public static float scaleByRatioAlt(int second, float ratio) {
        return second * ratio * 1.05f;
    }

    /**
     * 0.0555556 is close to 1/18, so 36 gives about 2.0.
     */
    public static float divideByEighteen(int second) {
        return second * 0.0555556f;
    }

    public static float kmToMiles(float km) {
        return km * 0.6213712f;
    }

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 1.8f + 32f;
    }

    public static float metersToFeet(float meters) {
        return meters * 0.0328084f;
    }

    public static float feetToCentimeters(float feet) {
        return feet * 30.48f;
    }

    public static float centimetersToInches(float centimeters) {
        return centimeters * 0.3937008f;
    }

    public static float inchesToCentimeters(float inches) {
        return inches * 2.54f;
    }

    /**
     * The cast truncates toward zero: 10 km gives 6.213712, which becomes 6.
     */
    public static int kmToMilesInt(int km) {
        return (int) (km * 0.6213712f);
    }

    /**
     * The third field is hundredths of a second. For example, 75430 ms gives minute 1, seconds 15
     * and (430) / 10 = 43, so "01'15''43". Each field is padded to two digits.
     */
    public static String formatMillisMinutesSeconds(long time) {
        long minute = time / (1000 * 60);
        long seconds = (time % (1000 * 60)) / 1000;
        long millis = ((time % (1000 * 60)) % 1000) / 10;

        StringBuilder builder = new StringBuilder();
        if (minute > 9) {
            builder.append(minute).append("'");
        } else {
            builder.append("0").append(minute).append("'");
        }

        if (seconds > 9) {
            builder.append(seconds).append("''");
        } else {
            builder.append("0").append(seconds).append("''");
        }

        if (millis > 9) {
            builder.append(millis).append("");
        } else {
            builder.append("0").append(millis).append("");
        }

        return builder.toString();
    }

    /**
     * Pads both fields to two digits: 65 gives "01'05''" and 600 gives "10'00''".
     */
    public static String formatSecondsMinutes(long time) {
        long minute = time / 60;
        long seconds = (time % 60);

        StringBuilder builder = new StringBuilder();
        if (minute > 9) {
            builder.append(minute).append("'");
        } else {
            builder.append("0").append(minute).append("'");
        }

        if (seconds > 9) {
            builder.append(seconds).append("''");
        } else {
            builder.append("0").append(seconds).append("''");
        }

        return builder.toString();
    }

    public static float kgToPounds(float kg) {
        return kg * 2.2046225f;
    }

    /**
     * Divides by the same factor that kgToPounds multiplies by, so a round trip returns the input
     * up to float rounding.
     */
    public static float poundsToKg(float pounds) {
        return pounds / 2.2046225f;
    }
}
