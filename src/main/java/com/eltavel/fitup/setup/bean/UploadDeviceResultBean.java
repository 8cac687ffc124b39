/*
 * Upload reply with an overall errcode and a resp array of UploadDeviceInfo entries, each holding
 * its own errcode.
 */
package com.eltavel.fitup.setup.bean;

public class UploadDeviceResultBean {

    private int errcode;
    private UploadDeviceInfo[] resp;

    public int getErrcode() {
        return errcode;
    }

    public UploadDeviceInfo[] getResp() {
        return resp;
    }
}
