/*
 * A FragmentStatePagerAdapter over a fixed list of fragments and a parallel title array, so
 * position n gives fragments.get(n) and titles[n]. The titles array is public and not final, so it
 * can be replaced after construction. refresh walks the fragments and calls reload on each one
 * that is a FileListFragment, leaving the others untouched.
 */
package home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pager adapter of the main screen's tabs: one fragment and one title each. */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    private final List<Fragment> fragments;

    public TabsPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Reloads the tabs that list files from the index. */
    public void refresh() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof com.dalvonex.docreadermain.app.FileListFragment) {
                ((com.dalvonex.docreadermain.app.FileListFragment) fragment).reload();
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are fragments, or a page past its end
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
