/*
 * A hand-written view binding for the dashboard. inflate builds the layout with no parent, and the
 * private constructor looks up each child once, so callers read fields instead of calling
 * findViewById. The layout's root must be a DrawerLayout because it is cast for both root and
 * drawerLayout. The nested BottomBar holder resolves its views inside the bottomBar child only.
 */
package lj;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvonex.docreadermain.R;
import com.google.android.material.navigation.NavigationView;

/** View binding of v2_activity_format_dashboard (the dashboard). */
public class ActivityFormatDashboardBinding {
    /**
     * root and drawerLayout always refer to the same object.
     */
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
    public final View navHostContainer;
    public final Toolbar toolbar;
    public final View headerButton;
    public final View loadAdButton;
    public final View proUserImg;
    public final BottomBar bottomBar;

    /**
     * Groups the bottom bar's views: a container, an icon and a label for each of the four tabs,
     * plus the fab and four more buttons.
     */
    public static class BottomBar {
        public final View fab;
        public final View toggleButton, rewardedButton, appOpenButton, openAppOpenButton;
        public final View homeTab, filesTab, toolsTab, searchTab;
        public final ImageView homeIcon, filesIcon, toolsIcon, searchIcon;
        public final TextView homeLabel, filesLabel, toolsLabel, searchLabel;

        /**
         * v is the bottomBar view, so ids are looked up only beneath it; an id absent there leaves
         * its field null.
         */
        BottomBar(View v) {
            fab = v.findViewById(R.id.fab);
            toggleButton = v.findViewById(R.id.toggleButton);
            rewardedButton = v.findViewById(R.id.rewardedButton);
            appOpenButton = v.findViewById(R.id.appOpenButton);
            openAppOpenButton = v.findViewById(R.id.openAppOpenButton);
            homeTab = v.findViewById(R.id.homeTab);
            filesTab = v.findViewById(R.id.filesTab);
            toolsTab = v.findViewById(R.id.toolsTab);
            searchTab = v.findViewById(R.id.searchTab);
            homeIcon = v.findViewById(R.id.homeIcon);
            filesIcon = v.findViewById(R.id.filesIcon);
            toolsIcon = v.findViewById(R.id.toolsIcon);
            searchIcon = v.findViewById(R.id.searchIcon);
            homeLabel = v.findViewById(R.id.homeLabel);
            filesLabel = v.findViewById(R.id.filesLabel);
            toolsLabel = v.findViewById(R.id.toolsLabel);
            searchLabel = v.findViewById(R.id.searchLabel);
        }
    }

    private ActivityFormatDashboardBinding(View root) {
        // These casts throw ClassCastException if the layout's root is not a DrawerLayout.
        this.root = (DrawerLayout) root;
        drawerLayout = (DrawerLayout) root;
        navView = root.findViewById(R.id.navView);
        navHostContainer = root.findViewById(R.id.navHostContainer);
        toolbar = root.findViewById(R.id.toolbar);
        headerButton = root.findViewById(R.id.headerButton);
        loadAdButton = root.findViewById(R.id.loadAdButton);
        proUserImg = root.findViewById(R.id.proUserImg);
        // The layout must contain a bottomBar view; if it is absent, null reaches the BottomBar
        // constructor and its first lookup throws.
        bottomBar = new BottomBar(root.findViewById(R.id.bottomBar));
    }

    public DrawerLayout getRoot() {
        return root;
    }

    public static ActivityFormatDashboardBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root
        // unattached, and the XML root's layout params are dropped until the caller attaches it.
        return new ActivityFormatDashboardBinding(inflater.inflate(R.layout.v2_activity_format_dashboard, null, false));
    }
}
