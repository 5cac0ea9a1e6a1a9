// Stand-in for Firebase Remote Config (firebase-config is not served):
// keeps the defaults it is given, fetches nothing and completes its tasks at once.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    final Map<String, Object> values = new HashMap<>();
    FirebaseRemoteConfigSettings settings;
    /** The app's context, read by callers that parse a defaults XML themselves. */
    public Context context = FirebaseApp.getInstance().getApplicationContext();
    /** The defaults cache: what is put there is what getLong answers. */
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient(values);

    /**
     * Only setConfigSettingsAsync, fetchAndActivate and getLong of Firebase's API exist here, and
     * defaults enter through the public defaultConfigsCache field, which Firebase does not expose.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        if (instance.context == null) instance.context = FirebaseApp.getInstance().getApplicationContext();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The default, or 0. */
    public long getLong(String key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0L : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
