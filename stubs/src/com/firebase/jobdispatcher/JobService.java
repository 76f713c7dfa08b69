// Stand-in for Firebase JobDispatcher's JobService: a started Service that runs each job
// GooglePlayDriver hands it. onStartCommand rebuilds the job from the Intent and calls
// onStartJob; a job that returns true runs until jobFinished. The service stops itself when no
// job is running. A job that asks to be rescheduled runs again after a back-off of 30 s,
// doubling per retry up to an hour; jobs still running when the service is destroyed get
// onStopJob, and run again when it answers true.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class JobService extends Service {
    private static final long INITIAL_BACKOFF_MS = 30_000;
    private static final long MAX_BACKOFF_MS = 3_600_000;

    private final Map<String, JobParameters> runningJobs = new LinkedHashMap<>();
    /** Retries per job tag, kept across service instances (all on the main thread). */
    private static final Map<String, Integer> retries = new LinkedHashMap<>();
    private int lastStartId;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null) {
            Job job = GooglePlayDriver.fromIntent(intent);
            runningJobs.put(job.getTag(), job);
            if (!onStartJob(job)) {
                runningJobs.remove(job.getTag());
                retries.remove(job.getTag());
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (runningJobs.remove(job.getTag()) == null) {
            return;
        }
        if (needsReschedule) {
            reschedule(job);
        } else {
            retries.remove(job.getTag());
        }
        stopIfIdle();
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : runningJobs.values()) {
            if (onStopJob(job)) {
                reschedule(job);
            }
        }
        runningJobs.clear();
        super.onDestroy();
    }

    /** Jobs are handed over by starting the service; it offers no binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void reschedule(JobParameters job) {
        int attempt = retries.containsKey(job.getTag()) ? retries.get(job.getTag()) : 0;
        retries.put(job.getTag(), attempt + 1);
        long delay = Math.min(MAX_BACKOFF_MS, INITIAL_BACKOFF_MS << Math.min(attempt, 20));
        new GooglePlayDriver(this).runAfter(new Job(job.getService(), job.getTag(), job.getExtras(),
                job.getConstraints(), job.getTrigger()), delay);
    }

    private void stopIfIdle() {
        if (runningJobs.isEmpty()) {
            stopSelf(lastStartId);
        }
    }
}
