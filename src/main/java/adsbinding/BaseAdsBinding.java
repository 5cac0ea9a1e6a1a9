/*
 * Shared base for ViewDataBinding subclasses that observe nothing. The constructor passes a local
 * field count of 0 and tags the root view. Every binding hook either does nothing or returns
 * false.
 */
package adsbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the ads module's bindings: their layouts declare no variables, so there is nothing to bind. */
public abstract class BaseAdsBinding extends ViewDataBinding {
    protected BaseAdsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Tagging the root lets the data binding library find this binding from the view later.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returning false tells callers that no variable with that id exists here.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
