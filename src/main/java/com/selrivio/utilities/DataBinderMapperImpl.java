/*
 * Maps the single layout layout_rate_app to LayoutRateAppBinding for data binding, after checking
 * the root view's tag. It lists the base adapters mapper and one other module's mapper as
 * dependencies. Other layouts give null, and the multi-view overload and reverse lookups return
 * null or 0.
 */
package com.selrivio.utilities;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import utilbinding.LayoutRateAppBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * One entry, stored under local id 1 so that 0, the SparseIntArray default for a missing key,
     * means the layout is unknown.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.layout_rate_app, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.ralrenex.analytics.DataBinderMapperImpl());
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
            // A tag other than "layout/layout_rate_app_0" throws IllegalArgumentException instead
            // of returning a binding.
            if (id == 1) {
                if (!"layout/layout_rate_app_0".equals(tag)) {
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_rate_app is invalid. Received: ", tag));
                }
                return new LayoutRateAppBinding(component, view);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Empty input returns null before views[0] is read.
        if (views.length == 0) {
            return null;
        }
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
