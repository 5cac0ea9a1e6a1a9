/*
 * A plain view binding of the templates screen that stands outside the data-binding base.
 * `inflate` creates the detached view tree, and the private constructor keeps the list, the two
 * buttons and the ad container, each found once by id. `getRoot` hands the tree back for the
 * caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.docreadermain.R;

/** View binding of layout activity_templates. */
public final class ActivityTemplatesBinding {
    public final View root;
    public final RecyclerView templatesList;
    public final View createButton;
    public final View secondaryButton;
    public final View adContainer;

    private ActivityTemplatesBinding(View root) {
        this.root = root;
        templatesList = root.findViewById(R.id.templatesList);
        createButton = root.findViewById(R.id.createButton);
        secondaryButton = root.findViewById(R.id.secondaryButton);
        adContainer = root.findViewById(R.id.adContainer);
    }

    public static ActivityTemplatesBinding inflate(LayoutInflater inflater) {
        return new ActivityTemplatesBinding(inflater.inflate(R.layout.activity_templates, null, false));
    }

    public View getRoot() {
        return root;
    }
}
