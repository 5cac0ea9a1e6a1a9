/*
 * Renders one carousel page. It reads its position from the arguments, takes that layout from
 * ZDCarouselActivity's adapter, and parses the layout's JSON content for its value. It then fills
 * the label, loads any image and sets the box. Checking the box writes to the layout and publishes
 * the new state through the activity's view model.
 */
package carouselview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.carousel.ZDCarouselActivity;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;

import java.util.Hashtable;

/**
 * One media block: its picture (or its type and value for audio and video) and a box that
 * selects it.
 */
public class CarouselPageFragment extends Fragment {

    /**
     * Only the index is stored in the arguments, so the page can be recreated without holding the
     * layout.
     */
    public static CarouselPageFragment newInstance(int position) {
        CarouselPageFragment fragment = new CarouselPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zd_carousel_page, container, false);
        // The cast requires the host to be ZDCarouselActivity, whose adapter and viewModel the
        // page reads.
        ZDCarouselActivity activity = (ZDCarouselActivity) requireActivity();
        int position = requireArguments().getInt("position");
        // After the list shrinks, a page can ask for an index that no longer exists, and it then
        // shows the unfilled view.
        if (position >= activity.adapter.layoutDetails.size()) {
            return view;
        }
        ZDLayoutDetail layout = activity.adapter.layoutDetails.get(position);
        // The content is JSON parsed into a map; without a value key, value is null and the label
        // shows "null".
        String value = (String) new Gson().fromJson(layout.getContent(), Hashtable.class).get("value");
        ((TextView) view.findViewById(R.id.zd_media_label)).setText(layout.getType() + ": " + value);
        // Only images are loaded, so audio and video pages show just the label.
        if ("IMAGE".equals(layout.getType())) {
            Glide.with(this).load(value).into((ImageView) view.findViewById(R.id.zd_media));
        }
        CheckBox select = view.findViewById(R.id.zd_select);
        select.setChecked(layout.isSelected());
        // The box is disabled when the chat is not clickable, so the selection cannot change
        // there.
        select.setEnabled(activity.adapter.message.getChat().isClickable());
        select.setOnCheckedChangeListener((box, checked) -> {
            layout.setSelected(checked);
            // Publishes only the new checked state, not which layout changed.
            activity.viewModel.selectionLiveData.setValue(checked);
        });
        return view;
    }
}
