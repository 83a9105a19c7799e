package com.syvitec.mobilesdk;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class XfaInAuthUpdateJobScheduler extends JobService {

    /**
     * Returning true marks the job as still running after this method returns, even when XfaCore
     * is null and no thread starts.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (XfaCore.instance != null) {
            XfaCore.instance.dbgPrint( "XfaInAuthUpdateJobScheduler::onStartJob()" );
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateJobScheduler::onStartJob()");

            // Run the update on its own thread
            XfaInAuthUpdateThread inAuthUpdateThread = new XfaInAuthUpdateThread();
            inAuthUpdateThread.start();

        }

        return true;
    }

    /**
     * True asks JobScheduler to reschedule the job if it is stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
