package base;

/** Base of one group of the app's screens; the common base's behaviour. */
public class ToolbarActivity extends BaseActivity {
}
