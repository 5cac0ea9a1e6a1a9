/*
 * Adds nothing to LayoutBinding; it only passes the component and root view to the base
 * constructor.
 */
package subsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

public class AdaptyViewBinding extends LayoutBinding {
    public AdaptyViewBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
