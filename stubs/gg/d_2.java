// Stand-in for Firebase Remote Config (firebase-config is not served; called by its minified names):
// keeps the defaults it is given, fetches nothing and completes its tasks at once.
package gg;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private static d_2 instance;
    final Map<String, Object> values = new HashMap<>();
    f_2 settings;
    /** The app's context, read by callers that parse a defaults XML themselves. */
    public Context a = FirebaseApp.getInstance().getApplicationContext();
    /** The defaults cache: what is put there is what getLong answers. */
    public final ConfigCacheClient f = new ConfigCacheClient(values);

    /** getInstance() */
    public static synchronized d_2 f() {
        if (instance == null) instance = new d_2();
        if (instance.a == null) instance.a = FirebaseApp.getInstance().getApplicationContext();
        return instance;
    }

    /** setConfigSettingsAsync(settings) */
    public Task<Void> h(f_2 settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** fetchAndActivate(): nothing is fetched, so nothing new is activated. */
    public Task<Boolean> a() {
        return Tasks.forResult(false);
    }

    /** getLong(key): the default, or 0. */
    public long d(String key) {
        Object v = values.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0L : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
