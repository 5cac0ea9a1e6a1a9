// Stand-in for Remote Config's ConfigContainer and its builder (not served): a set of key/value configs.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only configs; Firebase's container also records fetch time and experiment data.
 */
public class ConfigContainer {
    private final JSONObject configsJson;

    ConfigContainer(JSONObject configsJson) {
        this.configsJson = configsJson;
    }

    public JSONObject getConfigs() {
        return configsJson;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private JSONObject builderConfigsJson = new JSONObject();

        Builder() {
        }

        public Builder replaceConfigsWith(JSONObject configsJson) {
            builderConfigsJson = configsJson;
            return this;
        }

        public ConfigContainer build() throws JSONException {
            return new ConfigContainer(new JSONObject(builderConfigsJson.toString()));
        }
    }
}
