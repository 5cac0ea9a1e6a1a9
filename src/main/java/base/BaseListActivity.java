/*
 * Lets the base handle the result first, then has MainActivity.handlePickResult open any document
 * a picker returned to this screen.
 */
package base;

import android.content.Intent;

import com.dalvonex.docreadermain.app.MainActivity;

/** Base of the screens whose menus or buttons start the document pickers: opens the document picked. */
public class BaseListActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity.handlePickResult(this, requestCode, resultCode, data);
    }
}
