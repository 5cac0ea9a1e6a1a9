/*
 * Hands the inflated v2_toolbar_cmn root to the ads binding base, then looks up the toolbar's
 * full-screen icon and title text in it.
 */
package adsbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selrivio.ads_module.R;

/** Binding of layout v2_toolbar_cmn. */
public class V2ToolbarCmnBinding extends BaseAdsBinding {
    public final ImageView imvFullScreen;
    public final TextView txtActivityTitle;

    public V2ToolbarCmnBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null for an id the root lacks, so either field can be null on a
        // layout without these views.
        imvFullScreen = root.findViewById(R.id.imvFullScreen);
        txtActivityTitle = root.findViewById(R.id.txtActivityTitle);
    }
}
