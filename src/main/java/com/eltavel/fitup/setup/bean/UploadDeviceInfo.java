/*
 * Per-device upload reply holding only an int errcode, which is 0 unless filled in.
 */
package com.eltavel.fitup.setup.bean;

public class UploadDeviceInfo {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
