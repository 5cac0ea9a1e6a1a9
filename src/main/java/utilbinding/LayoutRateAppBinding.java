/*
 * Binds the rate-app layout by hand. The rate-now and later buttons are looked up once, when the
 * binding is built, so callers can reuse the views without searching the tree again.
 */
package utilbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import com.selrivio.utilities.R;

import databinding.LayoutBinding;

public class LayoutRateAppBinding extends LayoutBinding {
    public final View btnRateNow;
    public final View btnLater;

    public LayoutRateAppBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnRateNow = root.findViewById(R.id.btnRateNow);
        btnLater = root.findViewById(R.id.btnLater);
    }

    public static LayoutRateAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflates with the caller's parent and attach flag, and no binding component.
        return new LayoutRateAppBinding(null, inflater.inflate(R.layout.layout_rate_app, parent, attach));
    }
}
