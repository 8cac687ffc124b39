/*
 * Immutable countdown request: a duration in seconds and two flags fixed at construction, exposed
 * through getters and printed by toString.
 */
package com.evmero.protocol.model.settings;

public class CountDownSetting {
    /**
     * Stored as given with no range check, so zero or negative durations pass through unchanged.
     */
    private int countDownSecond;
    private boolean openWatchUI;
    private boolean testByWatch;
    private int countDownID;

    public CountDownSetting(int countDownSecond, boolean openWatchUI, boolean testByWatch) {
        this.countDownSecond = countDownSecond;
        this.openWatchUI = openWatchUI;
        this.testByWatch = testByWatch;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isTestByWatch() {
        return testByWatch;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" +
                "countDownSecond=" + countDownSecond +
                ", openWatchUI=" + openWatchUI +
                ", testByWatch=" + testByWatch +
                ", countDownID=" + countDownID +
                '}';
    }
}
