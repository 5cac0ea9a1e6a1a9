package capture;

import android.app.Activity;

/** Base of the camera module's screens (framework activities, hosting framework fragments). */
public class BaseActivity extends Activity {
}
