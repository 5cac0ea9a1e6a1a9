// Stand-in for Remote Config's defaults cache (not served): keeps the configs put into it for getLong to read.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Iterator;
import java.util.Map;

public class ConfigCacheClient {
    private final Map<String, Object> values;

    public ConfigCacheClient(Map<String, Object> values) {
        this.values = values;
    }

    /** The container's configs become the values answered from now on. */
    public Task<ConfigContainer> put(ConfigContainer container) {
        // Merges, keeping older keys; Firebase's cache replaces the container and stores it on
        // disk.
        for (Iterator<String> keys = container.getConfigs().keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, container.getConfigs().opt(key));
        }
        return Tasks.forResult(container);
    }
}
