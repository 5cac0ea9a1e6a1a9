/*
 * Holds only the root view; it relies on BaseAdsBinding, whose binding hooks do nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout layout_build_yearly (it binds no views). */
public class LayoutBuildYearlyBinding extends BaseAdsBinding {
    public LayoutBuildYearlyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
