/*
 * Server reply whose payload is one SyncInfo, beside the result code from BaseResultBean.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class DowloadSyncInfoResult extends BaseResultBean {

    private SyncInfo data;

    public SyncInfo getData() {
        return data;
    }
}
