// Stand-in for Firebase Crashlytics (not served; minified names): messages go to the log, nothing is sent.
package qd;

import android.util.Log;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    /** getInstance() */
    public static f_2 a() {
        return INSTANCE;
    }

    /** log(message) */
    public void b(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
