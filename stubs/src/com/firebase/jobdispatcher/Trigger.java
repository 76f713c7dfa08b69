// Stand-in for Firebase JobDispatcher's Trigger: the triggers jobs can use.
package com.firebase.jobdispatcher;

public final class Trigger {
    /** Run as soon as the constraints are met. */
    public static final JobTrigger NOW = new JobTrigger(0, 0);

    private Trigger() {
    }
}
