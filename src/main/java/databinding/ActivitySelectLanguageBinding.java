/*
 * Binds the language screen's layout: its list, its small native ad container and a nested toolbar
 * binding, each found by id in the root view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.ads_module.R;

import adsbinding.BaseAdsBinding;
import adsbinding.V2ToolbarCmnBinding;

/** Binding of layout activity_select_language (the language screen). */
public class ActivitySelectLanguageBinding extends BaseAdsBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout smallNativeAdLayout;
    public final V2ToolbarCmnBinding toolbar;

    public ActivitySelectLanguageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        smallNativeAdLayout = root.findViewById(R.id.smallNativeAdLayout);
        // The toolbar's view is wrapped in its own binding, so its children are reached through
        // that binding.
        toolbar = new V2ToolbarCmnBinding(bindingComponent, root.findViewById(R.id.toolbar));
    }

    public static ActivitySelectLanguageBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must add the root
        // view itself.
        return DataBindingUtil.inflate(inflater, R.layout.activity_select_language, null, false);
    }
}
