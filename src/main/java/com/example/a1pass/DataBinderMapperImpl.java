/*
 * A data-binding mapper that binds nothing itself: every lookup answers null or 0.
 * collectDependencies lists only the library's base-adapters mapper, so lookups can fall through
 * to it.
 */
package com.example.a1pass;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/** The A1 Pass module's mapper: the module has no data-binding layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null tells the data-binding runtime this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is never a valid resource id, so it marks the tag as unknown here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Null means this mapper holds no BR names.
        return null;
    }
}
