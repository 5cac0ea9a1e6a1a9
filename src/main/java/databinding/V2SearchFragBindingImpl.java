/*
 * Wraps an inflated root in the shared base with no fields; every binding call is inherited as a
 * no-op.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of a docreadermain layout (views only; the layout has no variables). */
public class V2SearchFragBindingImpl extends LayoutBinding {
    public V2SearchFragBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
