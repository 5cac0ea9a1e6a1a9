/*
 * Wraps the included toolbar: a back control and a title text, found by id under the root that the
 * share-screen binding gives it.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalvonex.a1officecloudmodule.R;

public class ToolbarLayoutBinding extends LayoutBinding {
    public final View btnBack;
    public final TextView tvTitle;

    public ToolbarLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnBack = root.findViewById(R.id.btnBack);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
