package home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.FileListFragment;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;

import java.util.ArrayList;

import base.SettingsFragment;
import fragments.ToolsFragment;

/** The main screen's tabs: home, all PDF files, recent, folders, tools and settings. */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    public final String[] titles;
    private final ArrayList<FileListFragment> lists = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = new String[]{context.getString(R.string.tab_home), context.getString(R.string.tab_all_pdf_files),
                context.getString(R.string.tab_recent), context.getString(R.string.tab_folders),
                context.getString(R.string.tab_tools), context.getString(R.string.tab_settings)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new DocsFragment();
            case 1: return list(".pdf");
            case 2: return list("recent");
            case 3: return list("folders");
            case 4: return new ToolsFragment();
            default: return new SettingsFragment();
        }
    }

    private Fragment list(String type) {
        FileListFragment fragment = FileListFragment.newInstance(type);
        lists.add(fragment);
        return fragment;
    }

    /** Reloads the file lists of the tabs built so far. */
    public void refresh() {
        for (FileListFragment fragment : lists) fragment.reload();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
