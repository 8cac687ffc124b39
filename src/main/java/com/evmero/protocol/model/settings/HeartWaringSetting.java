/*
 * Immutable heart-rate alarm: an upper limit, a lower limit and an on flag, all set once in the
 * constructor.
 */
package com.evmero.protocol.model.settings;

public class HeartWaringSetting {
    private int heartHigh;
    private int heartLow;
    private boolean open;

    /**
     * Nothing checks that heartLow is below heartHigh; the pair is kept exactly as passed.
     */
    public HeartWaringSetting(int heartHigh, int heartLow, boolean open) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    @Override
    public String toString() {
        return "HeartWaringSetting{" +
                "heartHigh=" + heartHigh +
                ", heartLow=" + heartLow +
                ", open=" + open +
                '}';
    }
}
