// Stand-in for Firebase JobDispatcher's Job and Job.Builder: a job's service, tag, extras,
// constraints and trigger. build() needs the service and a tag, as the dispatcher does.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    private final String service;
    private final String tag;
    private final Bundle extras;
    private final int[] constraints;
    private final JobTrigger trigger;

    Job(String service, String tag, Bundle extras, int[] constraints, JobTrigger trigger) {
        this.service = service;
        this.tag = tag;
        this.extras = extras;
        this.constraints = constraints;
        this.trigger = trigger;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int[] getConstraints() {
        return constraints.clone();
    }

    @Override
    public JobTrigger getTrigger() {
        return trigger;
    }

    /**
     * This builder has no setters for recurrence, lifetime, replacement or retry strategy, all of
     * which the library's Job.Builder offers.
     */
    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;
        private int[] constraints = new int[0];
        private JobTrigger trigger = Trigger.NOW;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints.clone();
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /**
         * Bad input throws IllegalArgumentException here, where the library's builder throws a
         * ValidationEnforcer.ValidationException.
         */
        public Job build() {
            if (service == null) {
                throw new IllegalArgumentException("A job needs a service");
            }
            if (tag == null || tag.isEmpty() || tag.length() > 100) {
                throw new IllegalArgumentException("A job needs a tag of 1 to 100 characters");
            }
            return new Job(service.getName(), tag, extras == null ? null : new Bundle(extras),
                    constraints, trigger);
        }
    }
}
