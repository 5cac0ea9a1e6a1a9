/*
 * Binds the share-file screen's layout. `inflate` builds the view tree with no parent, and the
 * constructor finds each child once by id and keeps it in a final field. The toolbar and the
 * share-options panel are wrapped in their own bindings, built on the sub-views found by id, so
 * callers reach those buttons through the nested objects.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalvonex.a1officecloudmodule.R;

public class ActivityShareFileBinding extends LayoutBinding {
    public final ToolbarLayoutBinding toolbar;
    public final ShareFileLayoutBinding shareOptions;
    public final TextView tvPageCount;
    public final TextView tvFileSize;
    public final TextView tvFileName;
    public final View ivPreview;
    public final ViewGroup adContainer;

    public ActivityShareFileBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar));
        shareOptions = new ShareFileLayoutBinding(component, root.findViewById(R.id.shareOptions));
        tvPageCount = root.findViewById(R.id.tvPageCount);
        tvFileSize = root.findViewById(R.id.tvFileSize);
        tvFileName = root.findViewById(R.id.tvFileName);
        ivPreview = root.findViewById(R.id.ivPreview);
        adContainer = root.findViewById(R.id.adContainer);
    }

    public static ActivityShareFileBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, and with a null component; the caller has to
        // put the returned root on screen.
        return new ActivityShareFileBinding(null, inflater.inflate(R.layout.activity_share_file, null, false));
    }
}
