/*
 * Wraps an inflated quick_support_layout root in the ads binding base and adds no view fields of
 * its own.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout quick_support_layout (it binds no views). */
public class QuickSupportLayoutBinding extends BaseAdsBinding {
    public QuickSupportLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
