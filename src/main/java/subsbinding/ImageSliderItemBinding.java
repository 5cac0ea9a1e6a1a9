/*
 * Adds no views or logic of its own; it hands the component and root view to LayoutBinding.
 */
package subsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

public class ImageSliderItemBinding extends LayoutBinding {
    public ImageSliderItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
