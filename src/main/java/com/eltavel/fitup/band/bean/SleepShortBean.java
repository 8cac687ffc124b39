/*
 * Short sleep summary for one date, holding total, deep and low-quality sleep as int fields with
 * plain accessors.
 */
package com.eltavel.fitup.band.bean;

public class SleepShortBean {
    private String date;
    /**
     * Stored independently of deepSleep and lowSleep; no method checks that it equals their sum.
     */
    private int totalSleep;// 总的睡眠时间
    private int deepSleep;// 深度睡眠时间
    private int lowSleep; // 低质量睡眠时间

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalSleep() {
        return totalSleep;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLowSleep() {
        return lowSleep;
    }

    public void setLowSleep(int lowSleep) {
        this.lowSleep = lowSleep;
    }

    @Override
    public String toString() {
        // Lists the date in quotes and the three sleep ints for logging, and a null date prints as
        // 'null'.
        return
                "SleepShortBean{" +
                        "date='" + date + '\'' +
                        ", totalSleep=" + totalSleep +
                        ", deepSleep=" + deepSleep +
                        ", lowSleep=" + lowSleep +
                        '}';
    }
}
