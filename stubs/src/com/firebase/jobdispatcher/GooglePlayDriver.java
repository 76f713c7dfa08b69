// Stand-in for Firebase JobDispatcher's GooglePlayDriver (no Google Play scheduler here): runs
// each job in this process. When its trigger window opens (Trigger.NOW: at once) and its
// network constraint is met (else checked again every 30 s), it starts the job's service with
// an Intent carrying the job (EXTRA_TAG, EXTRA_EXTRAS, EXTRA_CONSTRAINTS, EXTRA_WINDOW_*);
// JobService turns that into the JobParameters of onStartJob. A service that the app does not
// declare is refused with SCHEDULE_RESULT_BAD_SERVICE.
package com.firebase.jobdispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GooglePlayDriver implements Driver {
    public static final String EXTRA_TAG = "com.firebase.jobdispatcher.stub.TAG";
    public static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.stub.EXTRAS";
    public static final String EXTRA_CONSTRAINTS = "com.firebase.jobdispatcher.stub.CONSTRAINTS";
    public static final String EXTRA_WINDOW_START = "com.firebase.jobdispatcher.stub.WINDOW_START";
    public static final String EXTRA_WINDOW_END = "com.firebase.jobdispatcher.stub.WINDOW_END";

    private static final long CONSTRAINT_RECHECK_MS = 30_000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        Intent intent = toIntent(context, job);
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
        }
        runAfter(job, job.getTrigger().getWindowStart() * 1000L);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    /** Starts job's service after delayMs, once its constraints are met. */
    void runAfter(final Job job, long delayMs) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (constraintsMet(job)) {
                    context.startService(toIntent(context, job));
                } else {
                    handler.postDelayed(this, CONSTRAINT_RECHECK_MS);
                }
            }
        };
        if (delayMs <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            handler.postDelayed(start, delayMs);
        }
    }

    private boolean constraintsMet(Job job) {
        for (int constraint : job.getConstraints()) {
            if (constraint == Constraint.ON_ANY_NETWORK) {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    return false;
                }
            }
        }
        return true;
    }

    static Intent toIntent(Context context, Job job) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), job.getService()));
        intent.putExtra(EXTRA_TAG, job.getTag());
        intent.putExtra(EXTRA_EXTRAS, job.getExtras());
        intent.putExtra(EXTRA_CONSTRAINTS, job.getConstraints());
        intent.putExtra(EXTRA_WINDOW_START, job.getTrigger().getWindowStart());
        intent.putExtra(EXTRA_WINDOW_END, job.getTrigger().getWindowEnd());
        return intent;
    }

    static Job fromIntent(Intent intent) {
        Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        int[] constraints = intent.getIntArrayExtra(EXTRA_CONSTRAINTS);
        JobTrigger trigger = new JobTrigger(intent.getIntExtra(EXTRA_WINDOW_START, 0),
                intent.getIntExtra(EXTRA_WINDOW_END, 0));
        String service = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        return new Job(service, intent.getStringExtra(EXTRA_TAG), extras,
                constraints == null ? new int[0] : constraints, trigger);
    }
}
