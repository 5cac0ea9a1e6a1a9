// Stand-in for Firebase Remote Config (firebase-config is not served; called by its minified names):
// keeps the defaults it is given, fetches nothing and completes its tasks at once.
package gg;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private static d_2 instance;
    final Map<String, Object> values = new HashMap<>();
    f_2 settings;

    /** getInstance() */
    public static synchronized d_2 f() {
        if (instance == null) instance = new d_2();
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
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }
}
