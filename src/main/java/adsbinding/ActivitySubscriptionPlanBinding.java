/*
 * Holds only the root view; every binding hook is inherited from BaseAdsBinding and does nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout activity_subscription_plan (it binds no views). */
public class ActivitySubscriptionPlanBinding extends BaseAdsBinding {
    public ActivitySubscriptionPlanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
