package com.eltavel.fitup.band.home;

/**
 * Date-picker dismissal listener: closes the dialog without changing the
 * selected date.
 */
class HealthDialogDismissListener
        implements android.view.View.OnClickListener {

    /**
     * Host is BloodPressureFragment, unlike the other Health listeners here, which use
     * StepFragment.
     */
    final BloodPressureFragment host;

    HealthDialogDismissListener(BloodPressureFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        host.dateDialog.dismiss();
    }
}
