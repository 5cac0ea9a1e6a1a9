/*
 * Wraps an inflated subscription_plan_bottom_card_view root in the ads binding base and adds no
 * view fields of its own.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout subscription_plan_bottom_card_view (it binds no views). */
public class SubscriptionPlanBottomCardViewBinding extends BaseAdsBinding {
    public SubscriptionPlanBottomCardViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
