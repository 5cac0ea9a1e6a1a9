/*
 * A LayoutBinding with nothing added; its constructor only forwards the component and root view.
 */
package subsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

public class IncludePlanItemBinding extends LayoutBinding {
    public IncludePlanItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
