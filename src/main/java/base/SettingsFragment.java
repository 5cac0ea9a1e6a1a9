/*
 * Builds the settings view. The switch mirrors the app-wide dark-mode flag, and a change stores
 * the flag in the default shared preferences and recreates the activity. The about row replaces
 * this fragment with the sub-settings page on the back stack.
 */
package base;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;
import com.selrivio.ads_module.CommonsMultiDexApplication;

import settings.SubSettingsFragment;

/** The settings: dark mode (preference "darkMode", read at start-up) and the about page. */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        CompoundButton darkMode = root.findViewById(R.id.dark_mode_switch);
        // The starting state is set before the listener is attached, so restoring it triggers no
        // recreate.
        darkMode.setChecked(CommonsMultiDexApplication.darkMode);
        darkMode.setOnCheckedChangeListener((button, checked) -> {
            CommonsMultiDexApplication.darkMode = checked;
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("darkMode", checked).apply();
            // The static flag and the preference are written first, so the recreated activity
            // already sees the new mode.
            requireActivity().recreate();
        });
        TextView about = root.findViewById(R.id.about_row);
        // replace(getId()) swaps the fragment inside the container that holds this one, and
        // addToBackStack lets Back return to the settings.
        about.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(getId(), new SubSettingsFragment()).addToBackStack(null).commit());
        // The about page opens in place only where the settings have their own container.
        about.setVisibility(getId() == R.id.settingsFragmentContainer ? View.VISIBLE : View.GONE);
        return root;
    }
}
