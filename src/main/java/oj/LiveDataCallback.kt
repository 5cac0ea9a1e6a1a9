/*
 * Serves as the observer function for the selected bottom-nav option. Construction wires the tab,
 * create-button and drawer clicks and sets the nav graph, so the activity's binding and nav host
 * container must exist first. Each option then passed to invoke styles its tab, is stored on the
 * activity and shows its fragment.
 */
package oj

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper.BottomNavOptions
import permissions.PermissionChecker

/**
 * Bottom navigation of the dashboard: the tab taps and the drawer are wired here, and each new
 * option resets the old tab's look, marks the new one and shows its fragment.
 */
class LiveDataCallback(val activity: FormatDashboardActivity) : (Any?) -> Unit {
    init {
        val bar = activity.layoutBinding.bottomBar
        bar.homeTab.setOnClickListener { DashboardViewHelper.setSelectedNavOption(BottomNavOptions.HOME) }
        bar.filesTab.setOnClickListener { DashboardViewHelper.setSelectedNavOption(BottomNavOptions.FILES) }
        bar.toolsTab.setOnClickListener { DashboardViewHelper.setSelectedNavOption(BottomNavOptions.TOOLS) }
        bar.searchTab.setOnClickListener { DashboardViewHelper.setSelectedNavOption(BottomNavOptions.SEARCH) }
        // The create flow: with access it goes straight on as a grant of request 103 does.
        bar.fab.setOnClickListener {
            // intArrayOf(0) is a single PERMISSION_GRANTED result. Without access, the request
            // uses the same code 103.
            if (PermissionChecker.hasStorageAccess(activity)) activity.onRequestPermissionsResult(103, emptyArray(), intArrayOf(0))
            else PermissionChecker.request(activity, 103)
        }
        activity.layoutBinding.navView.setNavigationItemSelectedListener(activity)
        // The dashboard's graph (res/xml, as Debian's aapt has no navigation resource type).
        navHost()?.navController?.let { it.graph = it.navInflater.inflate(R.xml.v2_dashboard_nav) }
    }

    /**
     * Null when the container is missing or not a NavHostFragment. In that case no graph is set
     * and invoke stops before navigating.
     */
    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.navHostContainer) as? NavHostFragment

    override fun invoke(value: Any?) {
        // Anything that is not a BottomNavOptions, null included, is ignored.
        val option = value as? BottomNavOptions ?: return
        val bar = activity.layoutBinding.bottomBar
        val selected = activity.resources.getColor(R.color.colorPrimaryDark, null)
        // Each branch styles its tab and yields the destination, e.g. FILES gives
        // R.id.formatFilesFrag. Any other option returns before anything is stored.
        val destination = when (option) {
            BottomNavOptions.HOME -> {
                bar.homeIcon.setImageResource(R.drawable.ic_home_filled); bar.homeLabel.setTextColor(selected); R.id.formatHomeFrag
            }
            BottomNavOptions.FILES -> {
                bar.filesIcon.setImageResource(R.drawable.ic_files_filled); bar.filesLabel.setTextColor(selected); R.id.formatFilesFrag
            }
            BottomNavOptions.TOOLS -> {
                bar.toolsIcon.setImageResource(R.drawable.ic_all_tools_filled); bar.toolsLabel.setTextColor(selected); R.id.allToolsFragment
            }
            BottomNavOptions.SEARCH -> {
                bar.searchIcon.setImageResource(R.drawable.ic_search_filled); bar.searchLabel.setTextColor(selected); R.id.formatSearchFrag
            }
            else -> return
        }
        // Runs before bottomNavOption is updated, so the activity still sees the previous option.
        // Reselecting the current tab skips it.
        if (activity.bottomNavOption != option) FormatDashboardActivity.highlightBottomNavItem(activity)
        activity.bottomNavOption = option
        val host = navHost() ?: return
        val nav = host.navController
        if (nav.currentDestination?.id != destination) {
            // popUpTo home, with home kept on the stack, clears other tabs so Back from any tab
            // lands on home. launchSingleTop avoids a second copy on top.
            nav.navigate(destination, null, NavOptions.Builder().setPopUpTo(R.id.formatHomeFrag, false).setLaunchSingleTop(true).build())
        }
    }
}
