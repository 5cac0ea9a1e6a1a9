/*
 * A data-binding mapper for a module with no layouts of its own: layoutIds is empty, so every
 * lookup yields 0 and both getDataBinder methods return null. collectDependencies names the base
 * adapters mapper as the single other mapper.
 */
package com.dalvonex.pdfviewer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with capacity 0 and never filled, so get returns 0 for every id and the tag checks
     * below cannot throw.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // library module has no layouts
        int localizedLayoutId = layoutIds.get(layoutId);
        // Throws only for a known layout whose root view lacks a tag; with an empty map this never
        // happens.
        if(localizedLayoutId > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // library module has no layouts
        if(views.length == 0) {
            // An empty array returns null before views[0] could be read.
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout in this module matches the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding ids are named here, so every id maps to null.
        return null;
    }
}
