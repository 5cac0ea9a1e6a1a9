/*
 * Pages a message's media layouts. The page count is the size of layoutDetails, and each page is a
 * fragment that fetches its layout by position from the hosting activity's adapter.
 */
package carouselview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

/** One page per media layout of the message. */
public class CarouselAdapter extends FragmentStatePagerAdapter {
    public ZDMessage message;
    public ArrayList<ZDLayoutDetail> layoutDetails = new ArrayList<>();

    public CarouselAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the pages beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the position is passed, so a page recreated after a rebuild reads whatever layout
        // the adapter holds at that index.
        return CarouselPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return layoutDetails.size();
    }

    /** Pages are rebuilt when the message is emitted again. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
