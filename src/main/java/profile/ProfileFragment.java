/*
 * Fills the profile screen from the current sign-in state and the premium flag when the view is
 * created. A sign-in or upgrade made elsewhere therefore appears only after the view is built
 * again. The upgrade button passes this screen's event and source names to
 * PremiumFlags.openPremium.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import premium.PremiumFlags;

/** The profile screen's body: the signed-in account, the plan and the way to upgrade it. */
public class ProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_profile, container, false);
        // A null user means nobody is signed in, so the account line shows the signed-out text in
        // place of an email.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        ((TextView) view.findViewById(R.id.txtAccount)).setText(user == null ? getString(R.string.v2_signed_out) : user.getEmail());
        ((TextView) view.findViewById(R.id.txtPlan)).setText(PremiumFlags.isPremium ? R.string.pro : R.string.v2_plan_free);
        view.findViewById(R.id.btnUpgrade).setOnClickListener(v -> PremiumFlags.openPremium(getActivity(),
                "event_app_profile_upgrade_pressed", "premium_profile", null, null));
        return view;
    }
}
