/*
 * Wraps an inflated subscription_plan_bottom_card_layout root in the ads binding base and adds no
 * view fields of its own.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout subscription_plan_bottom_card_layout (it binds no views). */
public class SubscriptionPlanBottomCardLayoutBinding extends BaseAdsBinding {
    public SubscriptionPlanBottomCardLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
