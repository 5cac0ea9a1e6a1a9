/*
 * Holds only the root view; all binding behaviour comes from BaseAdsBinding, whose overrides do
 * nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout activity_pro_plan (it binds no views). */
public class ActivityProPlanBinding extends BaseAdsBinding {
    public ActivityProPlanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
