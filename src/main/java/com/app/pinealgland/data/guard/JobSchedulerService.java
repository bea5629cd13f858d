/*
 * Periodic job that starts LoadingService each time the system runs it. schedule registers job id
 * 1 with a period of 15*60*1000 = 900000 ms; scheduling again under the same id replaces the
 * earlier job.
 */
package com.app.pinealgland.data.guard;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.app.pinealgland.service.LoadingService;

public class JobSchedulerService extends JobService {
    private static final int JOB_ID = 1;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, JobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LoadingService.start(this);
        // Returning false tells the scheduler that the work is finished on this thread, so no
        // jobFinished call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job when it is stopped early.
        return true;
    }
}
