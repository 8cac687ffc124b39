/*
 * Mutable pair of ints, progress and value, built through the implicit no-argument constructor, so
 * both read 0 until their setters run; toString prints the pair.
 */
package com.evmero.protocol.model.datas;

public class FatigueData {
    private int progress;
    private int value;

    public int getProgress() {
        return progress;
    }

    public int getValue() {
        return value;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FatigueData{" +
                "progress=" + progress +
                ", value=" + value +
                '}';
    }
}
