/*
 * Wraps an inflated root in the shared base and adds no fields, variables or bindings of its own.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of a docreadermain layout (views only; the layout has no variables). */
public class ItemsFileViewBindingImpl extends LayoutBinding {
    public ItemsFileViewBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
