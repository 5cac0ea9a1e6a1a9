/*
 * Gives every screen a shared onCreate that applies a layout id and then an initializer, both set
 * by the subclass. It also forwards the home screen's chooser and access results to each
 * DocsFragment found by walking the fragment tree.
 */
package base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;
import com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsUtils;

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
        // Zero means no layout was set, so a subclass that builds its own views leaves layoutId at
        // 0.
        if (layoutId != 0) setContentView(layoutId);
        // Runs after setContentView, so the initializer can already find the layout's views.
        if (contentInitializer != null) contentInitializer.initialize();
    }

    /**
     * The home screen (DocsFragment) starts its file chooser (101) and its request for a document's access (55) from
     * the screen that shows it, so their results arrive here and are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes stop here and are left to the subclasses.
        if (requestCode == MainActivity.REQUEST_CHOOSE_FILE || requestCode == PdfToolsUtils.URI_PERMISSION_REQUEST) {
            handToHome(getSupportFragmentManager(), requestCode, resultCode, data);
        }
    }

    /**
     * Searches recursively. A DocsFragment gets the result and its own children are not searched,
     * while any other fragment has its child manager searched, so a DocsFragment nested at any
     * depth is reached and each one found gets the result.
     */
    private static void handToHome(FragmentManager fragments, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof DocsFragment) fragment.onActivityResult(requestCode, resultCode, data);
            else handToHome(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }
}
