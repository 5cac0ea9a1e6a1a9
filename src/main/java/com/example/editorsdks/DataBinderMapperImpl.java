/*
 * Data-binding mapper for a module that binds no layouts itself. The empty lookup makes both
 * getDataBinder methods return null for any id. collectDependencies names thirteen mappers from
 * other modules, including the commonutils mapper, which lists many of the same modules again.
 */
package com.example.editorsdks;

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
    // The capacity of 13 matches the thirteen mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralrenex.analytics.DataBinderMapperImpl());
    result.add(new com.selrivio.ads_module.DataBinderMapperImpl());
    result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
    result.add(new com.selrivio.utilities.DataBinderMapperImpl());
    result.add(new com.example.a1pass.DataBinderMapperImpl());
    result.add(new com.example.artifactsdk.DataBinderMapperImpl());
    result.add(new com.example.commonutils.DataBinderMapperImpl());
    result.add(new com.hbisoft.pickit.DataBinderMapperImpl());
    result.add(new com.obrolin.touchdraw.DataBinderMapperImpl());
    result.add(new com.dalvonex.a1officecloudmodule.DataBinderMapperImpl());
    result.add(new com.dalvonex.pdfviewer.DataBinderMapperImpl());
    result.add(new com.minetra.multimager.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup is empty, so get returns 0 and the tag check below never runs.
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
    // An empty array returns null before view[0] is touched; other arrays also end in null.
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
   * Created with capacity 0 and never filled, so no layout id resolves here.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 whatever the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null whatever the id.
    return null;
  }
}
