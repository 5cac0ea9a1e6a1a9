/*
 * Holds only the root view; every binding hook is inherited from BaseAdsBinding and does nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout pro_features_recycler_view (it binds no views). */
public class ProFeaturesRecyclerViewBinding extends BaseAdsBinding {
    public ProFeaturesRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
