/*
 * Read-only result that pairs a resp_msg, held as a WeRunResultBean, with a deviceid string.
 */
package com.eltavel.fitup.setup.bean;

public class GetDeviceIDResultBean {

    private WeRunResultBean resp_msg;
    private String deviceid;

    public WeRunResultBean getResp_msg() {
        return resp_msg;
    }

    public String getDeviceid() {
        return deviceid;
    }
}
