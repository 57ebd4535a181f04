/*
 * Retries, through the system job scheduler, a check-in report that failed when a guest key was
 * installed (action com.pingenie.action.add.guest): the report (rptchkin) is sent again with the
 * values and the original time the screens put in the job's extras. A failed retry asks the
 * scheduler to try again later (its back-off).
 */
package com.pg.smartlocker.service;

import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;

public class JobSchedulerService extends android.app.job.JobService {

    public static final String ACTION_ADD_GUEST = "com.pingenie.action.add.guest";

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        if (!ACTION_ADD_GUEST.equals(extras.getString("action"))) {
            return false;
        }
        PGApp.executor.execute(() -> {
            boolean done;
            try {
                RptchkinBean bean = PGNetManager.getInstance()
                        .rptchkin(extras.getString("token"), extras.getString("name"), extras.getString("uuid"),
                                extras.getString("pwid"), extras.getLong("timeStamp"))
                        .toBlocking().first();
                done = bean != null && bean.isSucess();
            } catch (Exception e) {
                LogUtils.i("JobSchedulerService", "check-in retry failed: " + e);
                done = false;
            }
            jobFinished(params, !done);
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Stopped before the report went out: run it again.
        return true;
    }
}
