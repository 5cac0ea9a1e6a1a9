/*
 * Wraps an already-inflated root in the shared no-variable base; every binding hook is inherited
 * as a no-op.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of a docreadermain layout (views only; the layout has no variables). */
public class ActivityToolsViewBindingImpl extends LayoutBinding {
    public ActivityToolsViewBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
