/*
 * Mutable holder for a countdown exchange: an ECountDownStatus, three boolean flags (openWatchUI,
 * oprateSuccess, countDownByWatch), two second counts kept apart for the app side and the watch
 * side, and an int countDownID. All fields start at null, false or 0 from the no-argument
 * constructor and are filled by their setters; toString reports all seven.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

public class CountDownData {
    private ECountDownStatus status;
    private boolean openWatchUI;
    private boolean oprateSuccess;
    /**
     * countDownSecondApp and countDownSecondWatch are stored separately and never reconciled here;
     * each getter returns exactly what its own setter stored, or 0.
     */
    private int countDownSecondApp;
    private int countDownSecondWatch;
    private boolean countDownByWatch;
    /**
     * Defaults to 0; no uniqueness or range is enforced on it.
     */
    private int countDownID;

    public CountDownData() {
    }

    public ECountDownStatus getStatus() {
        return status;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isOprateSuccess() {
        return oprateSuccess;
    }

    public int getCountDownSecondApp() {
        return countDownSecondApp;
    }

    public int getCountDownSecondWatch() {
        return countDownSecondWatch;
    }

    public void setCountDownByWatch(boolean countDownByWatch) {
        this.countDownByWatch = countDownByWatch;
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public void setCountDownSecondApp(int countDownSecondApp) {
        this.countDownSecondApp = countDownSecondApp;
    }

    public void setCountDownSecondWatch(int countDownSecondWatch) {
        this.countDownSecondWatch = countDownSecondWatch;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        this.openWatchUI = openWatchUI;
    }

    public void setOprateSuccess(boolean oprateSuccess) {
        this.oprateSuccess = oprateSuccess;
    }

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CountDownData{" +
                "status=" + status +
                ", openWatchUI=" + openWatchUI +
                ", oprateSuccess=" + oprateSuccess +
                ", countDownSecondApp=" + countDownSecondApp +
                ", countDownSecondWatch=" + countDownSecondWatch +
                ", countDownByWatch=" + countDownByWatch +
                ", countDownID=" + countDownID +
                '}';
    }
}
