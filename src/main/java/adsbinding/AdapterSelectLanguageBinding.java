/*
 * Binding that finds the row's flag image, language text and selection radio button once, in the
 * constructor, and LanguageAdapter reads these three fields when it binds rows. inflate hands the
 * adapter_select_language layout to DataBindingUtil.
 */
package adsbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.selrivio.ads_module.R;

/** Binding of layout adapter_select_language (one row of the language list). */
public class AdapterSelectLanguageBinding extends BaseAdsBinding {
    public final ImageView imgFlag;
    public final TextView txtLanguage;
    public final RadioButton rbSelected;

    public AdapterSelectLanguageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imgFlag = root.findViewById(R.id.imgFlag);
        txtLanguage = root.findViewById(R.id.txtLanguage);
        rbSelected = root.findViewById(R.id.rbSelected);
    }

    /**
     * Inside a RecyclerView attachToParent should be false, because RecyclerView attaches the rows
     * itself.
     */
    public static AdapterSelectLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_select_language, parent, attachToParent);
    }
}
