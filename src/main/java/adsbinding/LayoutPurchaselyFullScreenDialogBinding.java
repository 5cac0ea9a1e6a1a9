/*
 * Holds only the root view; every binding hook is inherited from BaseAdsBinding and does nothing
 * at all.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout layout_purchasely_full_screen_dialog (it binds no views). */
public class LayoutPurchaselyFullScreenDialogBinding extends BaseAdsBinding {
    public LayoutPurchaselyFullScreenDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
