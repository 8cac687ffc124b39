/*
 * Receives the server reply to a follow request sent by CareSearchResultActivity. onDone shows the
 * progress view, and onSuccess or onError dismisses it. A result_code of 0 shows the success toast
 * and sets the row at selectedPosition to WAITFORCONF so the adapter redraws it.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.setup.bean.QueryCareBean;

class CareSendCallback implements ResponseListener {
    final CareSearchResultActivity careSearchActivity;

    @Override
    public void onDone() {
        careSearchActivity.showProgress("");
    }

    @Override
    public void onSuccess(String s) {
        careSearchActivity.dismissProgress();

        Gson gson = new Gson();
        BaseResultBean result = gson.fromJson(s, BaseResultBean.class);
        // A null parse result or any nonzero result_code counts as failure and shows the fail
        // toast.
        if (result != null && result.getResult_code() == 0) {
            careSearchActivity.showSuccessToast(careSearchActivity.getString(R.string.app_send_care_success));
            // -1 in selectedPosition means no row to update. The bounds are checked again against
            // the list as it stands when the reply arrives.
            if (careSearchActivity.selectedPosition != -1 && careSearchActivity.careItems != null && careSearchActivity.selectedPosition < careSearchActivity.careItems.size()) {
                QueryCareBean careBean = (QueryCareBean) careSearchActivity.careItems.get(careSearchActivity.selectedPosition);
                // Only the local item changes. notifyDataSetChanged makes the list show the new
                // status.
                careBean.setStatus("WAITFORCONF");
                careSearchActivity.careAdapter.notifyDataSetChanged();
            }
        } else {
            careSearchActivity.showInfoToast(careSearchActivity.getString(R.string.app_send_care_fail));
        }
    }

    @Override
    public void onError(String s) {
        // Errors end the progress view and show the same fail toast as a nonzero result_code.
        careSearchActivity.dismissProgress();
        careSearchActivity.showInfoToast(careSearchActivity.getString(R.string.app_send_care_fail));
    }

    CareSendCallback(final CareSearchResultActivity csr) {
        careSearchActivity = csr;
    }
}
