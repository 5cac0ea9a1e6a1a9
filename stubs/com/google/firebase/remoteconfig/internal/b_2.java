// Stand-in for Remote Config's ConfigContainer and its builder (minified names; not served): a set of key/value configs.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public final JSONObject configs;

    b_2(JSONObject configs) {
        this.configs = configs;
    }

    public static class a_2 {
        public JSONObject a = new JSONObject();

        /** build() */
        public b_2 a() throws JSONException {
            return new b_2(new JSONObject(a.toString()));
        }
    }
}
