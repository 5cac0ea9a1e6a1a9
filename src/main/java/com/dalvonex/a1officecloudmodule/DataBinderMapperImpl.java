/*
 * Builds data-binding objects for four layouts of this module and names the mappers of other
 * modules that sit beside it. getDataBinder turns a global layout resource id into a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag before
 * constructing the matching binding class. Ids missing from the lookup give null. The static block
 * fills the lookup once, when the class loads, so every call sees all four entries.
 */
package com.dalvonex.a1officecloudmodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityShareFileBinding;
import databinding.MoreOptionsLayoutBinding;
import databinding.ShareFileLayoutBinding;
import databinding.ToolbarLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralrenex.analytics.DataBinderMapperImpl());
    result.add(new com.selrivio.ads_module.DataBinderMapperImpl());
    result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
    result.add(new com.selrivio.utilities.DataBinderMapperImpl());
    result.add(new com.example.a1pass.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so 0 means the layout does not
    // belong to this module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag identifies which layout variant was inflated, so a view without a tag cannot be
      // matched and fails loudly instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSHAREFILE: {
          // The tag must equal this exact string; for example a view from activity_share_file
          // carrying any other tag reaches the throw below.
          if ("layout/activity_share_file_0".equals(tag)) {
            return new ActivityShareFileBinding(component, view);
          }
          // A known layout with a wrong tag is an error, not a miss, so it throws rather than
          // falling through to null.
          throw new IllegalArgumentException("The tag for activity_share_file is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREOPTIONSLAYOUT: {
          if ("layout/more_options_layout_0".equals(tag)) {
            return new MoreOptionsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_options_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREFILELAYOUT: {
          if ("layout/share_file_layout_0".equals(tag)) {
            return new ShareFileLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for share_file_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARLAYOUT: {
          if ("layout/toolbar_layout_0".equals(tag)) {
            return new ToolbarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup.
    return null;
  }

  /**
   * None of this module's layouts is bound from several root views, so after the tag check this
   * variant returns null even for a known id.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Returning early keeps view[0] from being read on an empty array.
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
   * Local ids start at 1 because 0 is the lookup's value for a missing key; a constant of 0 would
   * never pass the check in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYSHAREFILE = 1;

  private static final int LAYOUT_MOREOPTIONSLAYOUT = 2;

  private static final int LAYOUT_SHAREFILELAYOUT = 3;

  private static final int LAYOUT_TOOLBARLAYOUT = 4;

  /**
   * Keys are layout resource ids and values are the LAYOUT_ constants; the initial capacity is 4,
   * one per layout put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_file, LAYOUT_ACTIVITYSHAREFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_options_layout, LAYOUT_MOREOPTIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_file_layout, LAYOUT_SHAREFILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, LAYOUT_TOOLBARLAYOUT);
  }

  /**
   * Returns 0 for every tag, so no layout is resolved by tag here.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * Returns null for every id.
   */
  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
