/*
 * Handles confirmation in the clear-data dialog. It closes the dialog and builds a deletion
 * request carrying the stored user's session and user IDs, a filter on the current date and four
 * data types. It passes that request to deleteHealthData, then calls clearDeviceData.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DeleteHealthDateFilter;
import com.eltavel.fitup.band.bean.DeleteHealthIn;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;

class DeleteHealthClickListener implements android.view.View.OnClickListener{
        final DeviceActivity activity;
        DeleteHealthClickListener(DeviceActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            activity.hideClearDataDialog();
            UserInfoResultBean uirb=((MyApplication)activity.getApplication()).getUirb();
            // Without user info in MyApplication no deletion request is built, but the device data
            // is still cleared below.
            if(uirb!=null){
                DeleteHealthBean dhb=new DeleteHealthBean();
                dhb.setSessionID(uirb.getSessionID());
                dhb.setUserID(uirb.getUserID());

                DeleteHealthDateFilter dhdf=new DeleteHealthDateFilter();
                dhdf.setDatestr(DateUtil2.getCurrentDate());

                DeleteHealthIn _in=new DeleteHealthIn();
                // These type names go into the filter as given; removing one leaves those records
                // out of the deletion.
                String[] strs = {
                        "HALFHOUR_STEP",
                        "SLEEP",
                        "HALFHOUR_HB",
                        "BP"
                };
                _in.set$in(strs);
                dhdf.setDataType(_in);
                dhb.setFilter(dhdf);

                activity.deleteHealthData(dhb);
            }
activity.clearDeviceData();
        }
    }
