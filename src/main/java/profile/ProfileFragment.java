package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermain.R;

import premium.PremiumFlags;

/** The user's plan: free or premium, with the upgrade offer for free users. */
public class ProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b2_fragment_profile, container, false);
        TextView plan = view.findViewById(R.id.txtPlan);
        Button upgrade = view.findViewById(R.id.btnUpgrade);
        plan.setText(PremiumFlags.isPremium ? R.string.b2_plan_premium : R.string.b2_plan_free);
        upgrade.setVisibility(PremiumFlags.isPremium ? View.GONE : View.VISIBLE);
        upgrade.setOnClickListener(v -> PremiumFlags.openPremium(requireActivity(),
                "profile_upgrade_pressed", "premium_profile", null, null));
        return view;
    }
}
