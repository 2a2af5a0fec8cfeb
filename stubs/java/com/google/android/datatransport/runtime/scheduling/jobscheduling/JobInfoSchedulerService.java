// Stand-in for the Google data-transport job service (com.google.android.datatransport), which no
// served artifact holds: a job service that finishes each job it is given.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    /** Jobs started so far. */
    public static int m;

    @Override
    public boolean onStartJob(JobParameters params) {
        m++;
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
