/*
 * Derives distance and calories from a step count and a height in cm, then rounds half-up to a
 * chosen number of decimals.
 */
package com.evmero.protocol.util;

import java.math.BigDecimal;

/**
 * 计步换算：步长取身高的0.415倍，距离单位公里，卡路里按距离折算
 */
public class SportUtil {
    private static final double STEP_RATE = 0.415;
    private static final double KCAL_PER_KM = 55;
    private static final double KCAL_PER_KM_NEW = 60;

    private static double getDistance(int step, int height) {
        // Steps × height × 0.415 gives centimetres, and dividing by 100000 gives km: 10000 steps
        // at 175 gives 7.2625.
        return step * height * STEP_RATE / 100000.0;
    }

    public static double getDistance1(int step, int height) {
        return getPositionDouble(getDistance(step, height), 1);
    }

    public static double getDistance2(int step, int height) {
        return getPositionDouble(getDistance(step, height), 2);
    }

    public static double getDistance3(int step, int height) {
        return getPositionDouble(getDistance(step, height), 3);
    }

    public static double getKcal(int step, int height, int position, boolean isNewCalc) {
        // Calories scale with distance: 7.2625 km gives 399.4375 at 55 or 435.75 at 60, so
        // getKcal1 returns 399.4 and getKcal0 with the new factor returns 436.
        double kcal = getDistance(step, height) * (isNewCalc ? KCAL_PER_KM_NEW : KCAL_PER_KM);
        return getPositionDouble(kcal, position);
    }

    public static double getKcal1(int step, int height, boolean isNewCalc) {
        return getKcal(step, height, 1, isNewCalc);
    }

    public static int getKcal0(int step, int height, boolean isNewCalc) {
        // Rounds to 0 decimals first, so the cast drops only a zero fraction.
        return (int) getKcal(step, height, 0, isNewCalc);
    }

    /**
     * 四舍五入保留position位小数
     */
    public static double getPositionDouble(double value, int position) {
        return new BigDecimal(value).setScale(position, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
