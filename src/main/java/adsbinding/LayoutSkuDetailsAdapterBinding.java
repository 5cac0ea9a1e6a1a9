/*
 * Holds only the root view; every binding hook is inherited from BaseAdsBinding and does nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout layout_sku_details_adapter (it binds no views). */
public class LayoutSkuDetailsAdapterBinding extends BaseAdsBinding {
    public LayoutSkuDetailsAdapterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
