/*
 * Holds only the root view; it relies on BaseAdsBinding, whose binding hooks do nothing.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout layout_debug_report (it binds no views). */
public class LayoutDebugReportBinding extends BaseAdsBinding {
    public LayoutDebugReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
