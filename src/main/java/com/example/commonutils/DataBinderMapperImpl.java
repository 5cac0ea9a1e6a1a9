/*
 * Data-binding mapper for a module with no layouts of its own. Its lookup table is empty, so both
 * getDataBinder methods return null without ever reaching the tag check. Its real content is
 * collectDependencies, which lists eleven mappers from other modules, among them the
 * a1officecloudmodule mapper that does bind layouts.
 */
package com.example.commonutils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 11 matches the eleven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralrenex.analytics.DataBinderMapperImpl());
    result.add(new com.selrivio.ads_module.DataBinderMapperImpl());
    result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
    result.add(new com.selrivio.utilities.DataBinderMapperImpl());
    result.add(new com.example.a1pass.DataBinderMapperImpl());
    result.add(new com.hbisoft.pickit.DataBinderMapperImpl());
    result.add(new com.obrolin.touchdraw.DataBinderMapperImpl());
    result.add(new com.dalvonex.a1officecloudmodule.DataBinderMapperImpl());
    result.add(new com.dalvonex.pdfviewer.DataBinderMapperImpl());
    result.add(new com.minetra.multimager.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With an empty lookup, get returns 0 for every id, so this branch is never entered.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // An empty array gives null before view[0] is read; any other array also ends in null.
    if(view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Created with capacity 0 and never filled.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
