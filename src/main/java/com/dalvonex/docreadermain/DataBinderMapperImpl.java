/*
 * Maps layout resource ids to data-binding classes for ten layouts and lists the binder mappers of
 * sixteen dependencies. layoutIds turns a layout resource id into a local index from 1 to 10. The
 * single-view getDataBinder switches on that index and checks the root view's tag against the
 * expected "layout/<name>_0" string before constructing the matching binding. Layouts missing from
 * the table yield null. The array-of-views overload only checks that the first view has a tag and
 * otherwise returns null; getLayoutId returns 0 and convertBrIdToString returns null.
 */
package com.dalvonex.docreadermain;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityTemplatesBindingImpl;
import databinding.ActivityToolsViewBindingImpl;
import databinding.ItemsFileViewBindingImpl;
import databinding.LayoutAllowPermissionOrChooseFileBindingImpl;
import databinding.LayoutDocumentTypeAndFileViewBindingImpl;
import databinding.TemplateLayoutBindingImpl;
import databinding.V2ActivityFormatDashboardBindingImpl;
import databinding.V2FormatHomeFragBindingImpl;
import databinding.V2NoRecordsFoundBindingImpl;
import databinding.V2SearchFragBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id. SparseIntArray.get returns 0 for a missing key, which is why
     * callers treat only id > 0 as known.
     */
    public static final SparseIntArray layoutIds;

    static {
        // The initial capacity of 10 matches the ten entries added below, and the values run from
        // 1 to 10 to line up with the switch cases.
        layoutIds = new SparseIntArray(10);
        layoutIds.put(R.layout.activity_templates, 1);
        layoutIds.put(R.layout.activity_tools_view, 2);
        layoutIds.put(R.layout.items_file_view, 3);
        layoutIds.put(R.layout.layout_allow_permission_or_choose_file, 4);
        layoutIds.put(R.layout.layout_document_type_and_file_view, 5);
        layoutIds.put(R.layout.template_layout, 6);
        layoutIds.put(R.layout.v2_activity_format_dashboard, 7);
        layoutIds.put(R.layout.v2_format_home_frag, 8);
        layoutIds.put(R.layout.v2_no_records_found, 9);
        layoutIds.put(R.layout.v2_search_frag, 10);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 16 matches the sixteen mappers added. Each call builds a new list and
        // new mapper instances.
        ArrayList<DataBinderMapper> result = new ArrayList<>(16);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ralrenex.analytics.DataBinderMapperImpl());
        result.add(new com.selrivio.ads_module.DataBinderMapperImpl());
        result.add(new com.selrivio.subs_module.DataBinderMapperImpl());
        result.add(new com.selrivio.utilities.DataBinderMapperImpl());
        result.add(new com.wellenor.commons.DataBinderMapperImpl());
        result.add(new com.example.a1pass.DataBinderMapperImpl());
        result.add(new com.example.artifactsdk.DataBinderMapperImpl());
        result.add(new com.example.commonutils.DataBinderMapperImpl());
        result.add(new com.example.editorsdks.DataBinderMapperImpl());
        result.add(new com.hbisoft.pickit.DataBinderMapperImpl());
        result.add(new com.obrolin.touchdraw.DataBinderMapperImpl());
        result.add(new com.dalvonex.a1officecloudmodule.DataBinderMapperImpl());
        result.add(new com.dalvonex.pdfviewer.DataBinderMapperImpl());
        result.add(new com.minetra.multimager.DataBinderMapperImpl());
        result.add(new ru.bartwell.exfilepicker.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.v2_search_frag maps to 10 and reaches case 10. An unknown layout
        // maps to 0, skips the block, and ends at the final return null.
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            // The tag identifies the layout and its variant. Without it the view cannot be
            // matched, so this throws instead of returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (id) {
                case 1:
                    // For each layout, only the "_0" tag is accepted. A view whose tag names any
                    // other layout or variant gets an IllegalArgumentException rather than null.
                    if ("layout/activity_templates_0".equals(tag)) {
                        return new ActivityTemplatesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_templates is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_tools_view_0".equals(tag)) {
                        return new ActivityToolsViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tools_view is invalid. Received: " + tag);
                case 3:
                    if ("layout/items_file_view_0".equals(tag)) {
                        return new ItemsFileViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for items_file_view is invalid. Received: " + tag);
                case 4:
                    if ("layout/layout_allow_permission_or_choose_file_0".equals(tag)) {
                        return new LayoutAllowPermissionOrChooseFileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_allow_permission_or_choose_file is invalid. Received: " + tag);
                case 5:
                    if ("layout/layout_document_type_and_file_view_0".equals(tag)) {
                        return new LayoutDocumentTypeAndFileViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_document_type_and_file_view is invalid. Received: " + tag);
                case 6:
                    if ("layout/template_layout_0".equals(tag)) {
                        return new TemplateLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for template_layout is invalid. Received: " + tag);
                case 7:
                    if ("layout/v2_activity_format_dashboard_0".equals(tag)) {
                        return new V2ActivityFormatDashboardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v2_activity_format_dashboard is invalid. Received: " + tag);
                case 8:
                    if ("layout/v2_format_home_frag_0".equals(tag)) {
                        return new V2FormatHomeFragBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v2_format_home_frag is invalid. Received: " + tag);
                case 9:
                    if ("layout/v2_no_records_found_0".equals(tag)) {
                        return new V2NoRecordsFoundBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v2_no_records_found is invalid. Received: " + tag);
                case 10:
                    if ("layout/v2_search_frag_0".equals(tag)) {
                        return new V2SearchFragBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v2_search_frag is invalid. Received: " + tag);
                // This is reached only if layoutIds held a value above 10, which none of the
                // entries above do.
                default :
                    return null;
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before views[0] is touched.
        if (views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            // Only the first view's tag is checked. Even when the tag is present and the layout is
            // known, this overload falls through to null.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no tag resolves to a layout id through this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for every id.
        return null;
    }
}
