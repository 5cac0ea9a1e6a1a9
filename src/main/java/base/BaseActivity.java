package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. A subclass may set {@link #layoutId} (the base then sets it as content) or
 * {@link #contentInitializer} (run once the activity is created) before calling super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    public int layoutId;
    public ContentInitializer contentInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) setContentView(layoutId);
        if (contentInitializer != null) contentInitializer.initialize();
    }
}
