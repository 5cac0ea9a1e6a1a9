package profile;

import androidx.fragment.app.Fragment;

/** The profile screen's body (the signed-in account and plan); this build shows it empty. */
public class ProfileFragment extends Fragment {
}
