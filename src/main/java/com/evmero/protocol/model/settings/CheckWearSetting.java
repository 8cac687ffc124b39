/*
 * Mutable holder for one on/off flag of a wear-check setting; the no-argument constructor leaves
 * open false until setOpen is called.
 */
package com.evmero.protocol.model.settings;

public class CheckWearSetting {
    private boolean open;

    public CheckWearSetting() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" +
                "open=" + open +
                '}';
    }
}
