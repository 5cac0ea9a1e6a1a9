/*
 * Pops the framework fragment back stack on Back, which returns to the previous step.
 */
package capture;

import android.app.Fragment;

/** The camera module's crop step; Back returns to the step before it. */
public class CropFragment extends Fragment {
    public void handleBackPress() {
        getFragmentManager().popBackStack();
    }
}
