/*
 * Write-only request made of product_id, device_num and op_type strings plus an array of
 * DeviceInfo entries. device_num is a string set on its own, separately from the array.
 */
package com.eltavel.fitup.setup.bean;

public class UploadDeviceBean {

    private String product_id;
    private String device_num;
    private String op_type;
    private DeviceInfo[] device_list;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setDevice_list(DeviceInfo[] device_list) {
        this.device_list = device_list;
    }
}
