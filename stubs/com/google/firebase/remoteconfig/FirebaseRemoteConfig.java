// Stand-in for Firebase Remote Config: there is no config server, so a fetch activates nothing new
// and every key reads as its default (0, false). Tasks are play-services-tasks' real ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private FirebaseRemoteConfigSettings mSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    // Completes successfully with false: nothing new was activated.
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    // No value is ever activated, so every key reads as the default.
    public long getLong(String key) {
        return 0L;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
