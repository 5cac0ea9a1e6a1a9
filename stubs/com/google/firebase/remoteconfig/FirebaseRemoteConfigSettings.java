// Stand-in for Firebase Remote Config settings and their builder (not served).
package com.google.firebase.remoteconfig;

/**
 * Firebase's settings also carry a fetch timeout, absent here.
 */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchInterval;
    }

    public static class Builder {
        private long minimumFetchInterval = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            minimumFetchInterval = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
