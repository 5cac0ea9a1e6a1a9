/*
 * Binds one row of the more-options list: an icon and a label, both found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalvonex.a1officecloudmodule.R;

public class MoreOptionsLayoutBinding extends LayoutBinding {
    public final ImageView ivOption;
    public final TextView tvOption;

    public MoreOptionsLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivOption = root.findViewById(R.id.ivOption);
        tvOption = root.findViewById(R.id.tvOption);
    }

    /**
     * Parent and attach go straight to the inflater. When attach is true the inflater returns
     * parent, which then becomes this binding's root and the base of both lookups.
     */
    public static MoreOptionsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new MoreOptionsLayoutBinding(null, inflater.inflate(R.layout.more_options_layout, parent, attach));
    }
}
