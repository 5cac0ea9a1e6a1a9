/*
 * Holds the share-options panel's views, found by id under a root that the share-screen binding
 * passes in, so this class has no `inflate` of its own. It groups the share-type choice and the
 * link display, a row of action buttons, and the list of further options. The buttons are typed as
 * plain View, so without a cast only click handling and visibility are available.
 */
package databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.a1officecloudmodule.R;

public class ShareFileLayoutBinding extends LayoutBinding {
    public final View shareTypeLayout;
    public final View linkLayout;
    public final RadioGroup rgShareType;
    public final TextView tvLink;
    public final View btnShare;
    public final View btnWhatsapp;
    public final View btnCopyLink;
    public final View btnPrint;
    public final View btnMore;
    public final RecyclerView rvMoreOptions;

    public ShareFileLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        shareTypeLayout = root.findViewById(R.id.shareTypeLayout);
        linkLayout = root.findViewById(R.id.linkLayout);
        rgShareType = root.findViewById(R.id.rgShareType);
        tvLink = root.findViewById(R.id.tvLink);
        btnShare = root.findViewById(R.id.btnShare);
        btnWhatsapp = root.findViewById(R.id.btnWhatsapp);
        btnCopyLink = root.findViewById(R.id.btnCopyLink);
        btnPrint = root.findViewById(R.id.btnPrint);
        btnMore = root.findViewById(R.id.btnMore);
        rvMoreOptions = root.findViewById(R.id.rvMoreOptions);
    }
}
