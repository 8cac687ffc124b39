/*
 * App-wide compile-time constants: a debug flag, version name and code, chart touch and scroll
 * delays, and a fixed array of device numbers.
 */
package com.eltavel.fitup.common;

public class AppConstants {
    public static final boolean DEBUGE = false;
    public static final String VERSIONNAME = "2.3.0";
    public static final int VERSIONCODE = 6;
    public static final int CHARTTOUCHDELAY = 500;           // 图表点击事件延迟
    public static final int CHARTSCROLLDELAY = 300;         // 图表滑动事件延迟
    public static final Integer[] deviceNums = {201, 151,187, 169, 184, 222, 301, 309, 501, 505, 350, 362,369,408,502,221,374,404};  // 设备编号
}
