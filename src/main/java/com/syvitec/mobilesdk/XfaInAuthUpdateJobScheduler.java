package com.syvitec.mobilesdk;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class XfaInAuthUpdateJobScheduler extends JobService {

    /**
     * Returning true marks the job as still running after this method returns, until the update
     * thread calls jobFinished. Without XfaCore no thread starts, and false ends the job at once.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (XfaCore.instance != null) {
            XfaCore.instance.dbgPrint( "XfaInAuthUpdateJobScheduler::onStartJob()" );
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaInAuthUpdateJobScheduler::onStartJob()");

            // Run the update on its own thread
            XfaInAuthUpdateThread inAuthUpdateThread = new XfaInAuthUpdateThread() {
                @Override
                public void run() {
                    super.run();
                    jobFinished(jobParameters, false);
                }
            };
            inAuthUpdateThread.start();

            return true;
        }

        return false;
    }

    /**
     * True asks JobScheduler to reschedule the job if it is stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
