// Stand-in for Firebase JobDispatcher's Driver: what actually schedules a job; answers one of
// FirebaseJobDispatcher's SCHEDULE_RESULT_* codes.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
