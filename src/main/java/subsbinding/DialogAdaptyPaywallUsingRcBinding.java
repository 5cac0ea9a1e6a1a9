/*
 * A bare LayoutBinding subclass: the constructor forwards the binding component and root view
 * unchanged.
 */
package subsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.LayoutBinding;

public class DialogAdaptyPaywallUsingRcBinding extends LayoutBinding {
    public DialogAdaptyPaywallUsingRcBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
