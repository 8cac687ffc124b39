/*
 * When the soft keyboard's search action fires, builds a contact query for the typed username
 * using the signed-in user's IDs and passes it to the add-care activity.
 */
package com.eltavel.fitup.setup.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.QueryContractBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

/**
 * 搜索框软键盘回车监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final AddCareActivity activity;

    SearchEditorActionListener(AddCareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, such as done or next, are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = v.getText().toString();
            // Empty text sends no query.
            if (!query.isEmpty()) {
                UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
                // With no signed-in user info stored in the application, the search is silently
                // skipped.
                if (uirb != null) {
                    QueryContractBean contractBean = new QueryContractBean();
                    contractBean.setUserID(uirb.getUserID());
                    contractBean.setSessionID(uirb.getSessionID());
                    // Exactly one name is queried: the text exactly as typed.
                    contractBean.setQueryUsernames(new String[]{query});
                    activity.queryContracts(contractBean);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the system's default editor handling
        // still runs.
        return false;
    }
}
