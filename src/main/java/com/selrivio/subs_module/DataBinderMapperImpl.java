/*
 * Resolves this module's four data-binding layouts to their generated binding classes and names
 * four other mappers as dependencies. getDataBinder maps the layout resource id to a local number
 * from 1 to 4 through the static table. It then checks that the root view's tag is the expected
 * "layout/<name>_0" string, and either builds the binding or throws. Unknown layouts give null,
 * and the multi-view overload and reverse lookups return null or 0.
 */
package com.selrivio.subs_module;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import subsbinding.AdaptyViewBinding;
import subsbinding.DialogAdaptyPaywallUsingRcBinding;
import subsbinding.ImageSliderItemBinding;
import subsbinding.IncludePlanItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for absent keys, which the
     * lookups below treat as a layout this mapper does not own.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(R.layout.adapty_view, 1);
        layoutIds.put(R.layout.dialog_adapty_paywall_using_rc, 2);
        layoutIds.put(R.layout.image_slider_item, 3);
        layoutIds.put(R.layout.include_plan_item, 4);
    }

    /**
     * Same list as the ads module mapper, minus this module's own mapper; capacity 4 equals the
     * entries added.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(4);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.ralrenex.analytics.DataBinderMapperImpl());
        list.add(new com.selrivio.utilities.DataBinderMapperImpl());
        list.add(new com.example.a1pass.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each branch checks the tag first and throws IllegalArgumentException on a mismatch.
            // For example, include_plan_item (local 4) with tag "layout/adapty_view_0" fails
            // instead of building the wrong binding.
            if (id == 1) {
                if (!"layout/adapty_view_0".equals(tag)) {
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for adapty_view is invalid. Received: ", tag));
                }
                return new AdaptyViewBinding(component, view);
            }
            if (id == 2) {
                if (!"layout/dialog_adapty_paywall_using_rc_0".equals(tag)) {
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for dialog_adapty_paywall_using_rc is invalid. Received: ", tag));
                }
                return new DialogAdaptyPaywallUsingRcBinding(component, view);
            }
            if (id == 3) {
                if (!"layout/image_slider_item_0".equals(tag)) {
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for image_slider_item is invalid. Received: ", tag));
                }
                return new ImageSliderItemBinding(component, view);
            }
            if (id == 4) {
                if (!"layout/include_plan_item_0".equals(tag)) {
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for include_plan_item is invalid. Received: ", tag));
                }
                return new IncludePlanItemBinding(component, view);
            }
        }
        // null here means the layout is not in this module's table.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        // A listed layout whose first view has no tag throws; otherwise null is returned,
        // including for unlisted layouts.
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
