package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.SportStepDao;

class HealthDataLoadTask implements Runnable {

    final StepFragment host;

    HealthDataLoadTask(StepFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.stepDataStore == null)
            host.stepDataStore = new SportStepDao(host.getActivity());
        host.totalStep = host.stepDataStore.querySumStep();
        host.totalTime = host.stepDataStore.queryMinDate();
        // Uses targetStep as it stands when the task runs.
        host.stepTotal = host.stepDataStore.queryStepTotal(host.targetStep);
        // Message 4 is sent only after all three queries.
        host.handler.sendEmptyMessage(4);
    }
}
