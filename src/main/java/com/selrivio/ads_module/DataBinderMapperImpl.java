/*
 * Maps this module's layout resources to their generated data-binding classes, so androidx data
 * binding can build a binding for an inflated root view. A static table turns each layout resource
 * id into a local number from 1 to 14. getDataBinder looks the layout up, checks the root view's
 * tag against the expected "layout/<name>_0" string, and constructs the matching binding. It
 * returns null when the layout is not listed here. collectDependencies returns the mappers of
 * other modules, so their layouts and binding ids are also reachable. The static initializer fills
 * the table when the class is initialized, before any lookup can run.
 */
package com.selrivio.ads_module;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import adsbinding.ActivityProPlanBinding;
import databinding.ActivitySelectLanguageBinding;
import adsbinding.ActivitySubscriptionPlanBinding;
import adsbinding.AdapterSelectLanguageBinding;
import adsbinding.LayoutBuildYearlyBinding;
import adsbinding.LayoutDebugReportBinding;
import adsbinding.LayoutFragmentFullScreenDialogBinding;
import adsbinding.LayoutPurchaselyFullScreenDialogBinding;
import adsbinding.LayoutSkuDetailsAdapterBinding;
import adsbinding.ProFeaturesRecyclerViewBinding;
import adsbinding.QuickSupportLayoutBinding;
import adsbinding.SubscriptionPlanBottomCardLayoutBinding;
import adsbinding.SubscriptionPlanBottomCardViewBinding;
import adsbinding.V2ToolbarCmnBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keyed by layout resource id, with the local case number as the value, and sized for the
     * fourteen entries below. Local numbers start at 1 because SparseIntArray.get returns 0 for a
     * missing key, so 0 can mean the layout does not belong to this mapper.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(14);

    static {
        // Each value must match a case in getDataBinder. Adding a layout means a put here with the
        // next free number and a case there with the same number; otherwise that layout falls
        // through to null.
        layoutIds.put(R.layout.activity_pro_plan, 1);
        layoutIds.put(R.layout.activity_select_language, 2);
        layoutIds.put(R.layout.activity_subscription_plan, 3);
        layoutIds.put(R.layout.adapter_select_language, 4);
        layoutIds.put(R.layout.layout_build_yearly, 5);
        layoutIds.put(R.layout.layout_debug_report, 6);
        layoutIds.put(R.layout.layout_fragment_full_screen_dialog, 7);
        layoutIds.put(R.layout.layout_purchasely_full_screen_dialog, 8);
        layoutIds.put(R.layout.layout_sku_details_adapter, 9);
        layoutIds.put(R.layout.pro_features_recycler_view, 10);
        layoutIds.put(R.layout.quick_support_layout, 11);
        layoutIds.put(R.layout.subscription_plan_bottom_card_layout, 12);
        layoutIds.put(R.layout.subscription_plan_bottom_card_view, 13);
        layoutIds.put(R.layout.v2_toolbar_cmn, 14);
    }

    /**
     * Lists the base adapters mapper followed by four module mappers, in this order. A fresh
     * instance of each is created on every call.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 5 equals the number of mappers added below.
        ArrayList<DataBinderMapper> list = new ArrayList<>(5);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.ralrenex.analytics.DataBinderMapperImpl());
        list.add(new com.selrivio.subs_module.DataBinderMapperImpl());
        list.add(new com.selrivio.utilities.DataBinderMapperImpl());
        list.add(new com.example.a1pass.DataBinderMapperImpl());
        return list;
    }

    /**
     * Resolves a single root view. For example, a view inflated from activity_pro_plan gives local
     * id 1; its tag must equal "layout/activity_pro_plan_0", and an ActivityProPlanBinding
     * wrapping that view is returned.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout that is not in the table gives 0 here and reaches the final return null without
        // the view being touched.
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            // The tag is read only for layouts this mapper owns; a view with no tag cannot be
            // checked and stops with a RuntimeException.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a new binding or throws IllegalArgumentException with the
            // layout name and the received tag in its message. This means a view carrying another
            // layout's tag never gets the wrong binding type.
            switch(id) {
                case  1: {
                    if("layout/activity_pro_plan_0".equals(tag)) {
                        return new ActivityProPlanBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for activity_pro_plan is invalid. Received: ", tag));
                }
                case  2: {
                    if("layout/activity_select_language_0".equals(tag)) {
                        // This binding class is imported from a different package than the other
                        // bindings built in this switch.
                        return new ActivitySelectLanguageBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for activity_select_language is invalid. Received: ", tag));
                }
                case  3: {
                    if("layout/activity_subscription_plan_0".equals(tag)) {
                        return new ActivitySubscriptionPlanBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for activity_subscription_plan is invalid. Received: ", tag));
                }
                case  4: {
                    if("layout/adapter_select_language_0".equals(tag)) {
                        return new AdapterSelectLanguageBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for adapter_select_language is invalid. Received: ", tag));
                }
                case  5: {
                    if("layout/layout_build_yearly_0".equals(tag)) {
                        return new LayoutBuildYearlyBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_build_yearly is invalid. Received: ", tag));
                }
                case  6: {
                    if("layout/layout_debug_report_0".equals(tag)) {
                        return new LayoutDebugReportBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_debug_report is invalid. Received: ", tag));
                }
                case  7: {
                    if("layout/layout_fragment_full_screen_dialog_0".equals(tag)) {
                        return new LayoutFragmentFullScreenDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_fragment_full_screen_dialog is invalid. Received: ", tag));
                }
                case  8: {
                    if("layout/layout_purchasely_full_screen_dialog_0".equals(tag)) {
                        return new LayoutPurchaselyFullScreenDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_purchasely_full_screen_dialog is invalid. Received: ", tag));
                }
                case  9: {
                    if("layout/layout_sku_details_adapter_0".equals(tag)) {
                        return new LayoutSkuDetailsAdapterBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for layout_sku_details_adapter is invalid. Received: ", tag));
                }
                case  10: {
                    if("layout/pro_features_recycler_view_0".equals(tag)) {
                        return new ProFeaturesRecyclerViewBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for pro_features_recycler_view is invalid. Received: ", tag));
                }
                case  11: {
                    if("layout/quick_support_layout_0".equals(tag)) {
                        return new QuickSupportLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for quick_support_layout is invalid. Received: ", tag));
                }
                case  12: {
                    if("layout/subscription_plan_bottom_card_layout_0".equals(tag)) {
                        return new SubscriptionPlanBottomCardLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for subscription_plan_bottom_card_layout is invalid. Received: ", tag));
                }
                case  13: {
                    if("layout/subscription_plan_bottom_card_view_0".equals(tag)) {
                        return new SubscriptionPlanBottomCardViewBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for subscription_plan_bottom_card_view is invalid. Received: ", tag));
                }
                case  14: {
                    if("layout/v2_toolbar_cmn_0".equals(tag)) {
                        return new V2ToolbarCmnBinding(component, view);
                    }
                    throw new IllegalArgumentException(helpers.Strings.concat("The tag for v2_toolbar_cmn is invalid. Received: ", tag));
                }
            }
        }
        // Reached when the layout id is not in the table, or when a positive id matches no case,
        // which the table above never produces.
        return null;
    }

    /**
     * Overload for layouts whose root is several views. Only the first view's tag is checked, and
     * the method returns null for every input.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before the table is consulted, so views[0] below is never
        // read out of range.
        if(views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        // For a listed layout, the first view must still carry a tag or a RuntimeException is
        // thrown; the tag's value itself is not compared.
        if(id > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from tag to layout id; it answers 0 for every tag, including null.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Returns null for every binding id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
