/*
 * Builds its view in code: a padded TextView showing the app name followed by the version name.
 */
package settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;

/** A page below the settings: the app's name and version. */
public class SubSettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // The padding is 32 pixels, so it looks smaller on denser screens.
        text.setPadding(32, 32, 32, 32);
        String version = "";
        try {
            // If the package is not found or versionName is null, the text is the app name
            // followed by a space.
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        text.setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
        return text;
    }
}
