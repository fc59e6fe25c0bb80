// Stand-in for firebase-jobdispatcher's Job (com.firebase.jobdispatcher): which JobService runs, under
// what tag, constraints and lifetime.
package com.firebase.jobdispatcher;

/**
 * Keeps only service, tag, constraints and lifetime, not the library's trigger or retry settings;
 * build() throws IllegalStateException without a service or tag.
 */
public final class Job {
    final Class<? extends JobService> service;
    final String tag;
    final int[] constraints;
    final int lifetime;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        constraints = builder.constraints;
        lifetime = builder.lifetime;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int[] constraints = new int[0];
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;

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

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
