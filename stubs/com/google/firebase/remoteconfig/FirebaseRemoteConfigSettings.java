// Stand-in for Firebase Remote Config's settings: keeps the fetch interval and time-out the app
// sets (there is no config server to use them).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long mMinimumFetchIntervalInSeconds;
    private final long mFetchTimeoutInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mMinimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
        mFetchTimeoutInSeconds = builder.mFetchTimeoutInSeconds;
    }

    public static class Builder {
        private long mMinimumFetchIntervalInSeconds;
        private long mFetchTimeoutInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            mMinimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            mFetchTimeoutInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
