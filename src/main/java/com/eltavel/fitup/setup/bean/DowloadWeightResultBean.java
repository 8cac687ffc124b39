/*
 * Server result whose payload is an array of weight records, carried next to the fields inherited
 * from BaseResultBean.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class DowloadWeightResultBean extends BaseResultBean {

    private WeightInfoBean[] data;

    public WeightInfoBean[] getData() {
        return data;
    }

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the data array, not the inherited result fields.
        return "DowloadWeightResultBean{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
