/*
 * Hosts a navigation fragment container with a bottom navigation bar, a side drawer and a toolbar.
 * onCreate sets the theme before inflating the layout, routes any non-launcher intent, then wires
 * the toolbar, drawer toggle and bottom bar to the nav controller. Drawer link entries open a
 * configured URL, and a file picker result with request code 100 opens the first picked file. The
 * back button and onResume both read the bottom bar's selected tab, so both depend on onCreate
 * having assigned it.
 */
package com.dalvonex.docreadermain.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.ralrenex.analytics.analytic.Analytic
import com.selrivio.ads_module.CommonsMultiDexApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.dalvonex.docreadermain.R

import ru.bartwell.exfilepicker.data.ExFilePickerResult

/**
 * The class is open, but the overrides below are final, so subclasses cannot change this
 * lifecycle, back or drawer handling.
 */
open class ControlsActivityTwo : ControlsBaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate. onBackPressed and onResume read these fields, and reading one before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var drawerLayout: DrawerLayout
    /**
     * setOnClickListener(this) compiles only because the base class supplies View.OnClickListener;
     * this class itself declares only the drawer listener.
     */
    lateinit var openEditorFab: FloatingActionButton

    /**
     * Every id returns true, so the item counts as handled even when no branch matches it.
     */
    final override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId
        if (id == R.id.about_us) {
        } else if (id == R.id.privacy) {
        } else if (id == R.id.telegram) {
            // Unlike the other link entries, this one opens its URL without logging an analytics
            // event.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, resources.getString(R.string.telegram_link).toUri()
                )
            )
        } else if (id == R.id.email) {
        } else if (id == R.id.facebook) {
            // Each network logs its own event name before its URL string resource is parsed into
            // the ACTION_VIEW intent.
            Analytic.tracker.logEvent("event_app_nav_drawer_facebook_pressed", null)
            val facebookIntent = Intent(
                Intent.ACTION_VIEW, resources.getString(R.string.facebook_url).toUri()
            )
            startActivity(facebookIntent)
        } else if (id == R.id.instagram) {
            Analytic.tracker.logEvent("event_app_nav_drawer_instagram_pressed", null)
            val instagramIntent = Intent(
                Intent.ACTION_VIEW, resources.getString(R.string.instagram_url).toUri()
            )
            startActivity(instagramIntent)
        } else if (id == R.id.twitter) {
            Analytic.tracker.logEvent("event_app_nav_drawer_twitter_pressed", null)
            val twitterIntent = Intent(
                Intent.ACTION_VIEW, resources.getString(R.string.twitter_url).toUri()
            )
            startActivity(twitterIntent)
        } else if (id == R.id.linkedin) {
            Analytic.tracker.logEvent("event_app_nav_drawer_linkedin_pressed", null)
            val linkedinIntent = Intent(
                Intent.ACTION_VIEW, resources.getString(R.string.linkedin_url).toUri()
            )
            startActivity(linkedinIntent)
        } else if (id == R.id.youtube) {
            Analytic.tracker.logEvent("event_app_nav_drawer_youtube_pressed", null)
            val youtubeIntent = Intent(
                Intent.ACTION_VIEW, resources.getString(R.string.youtube_url).toUri()
            )
            startActivity(youtubeIntent)
        }
        return true
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancelled pick delivers no data, so result is null and nothing opens.
        if (requestCode == 100) {
            val result: ExFilePickerResult? = data?.getParcelableExtra("RESULT")

            // The count check guards the names[0] access, so a missing or empty result opens
            // nothing.
            if (result != null && result.count > 0) {
                // Only the first picked name is used; any others are ignored.
                val name = result.names[0]
                val path = result.path

                Log.d("ControlsActivityTwo", "path = $path")
                Log.d("ControlsActivityTwo", "name = ${result.names[0]}")

                // The path and the name go to openRecentFile as separate arguments.
                ActivityFileList.openRecentFile(this, recentPath = path, recentName = name)

            }

        }
        // super runs for every request code, including 100, so base handling still follows the
        // file opening.
        super.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("ControlsActivityTwo", "onCreate")

        // setTheme must run before setContentView for the inflated views to use the chosen theme.
        val theme =
            if (CommonsMultiDexApplication.darkMode) R.style.DarkTheme
            else R.style.AppTheme_NoActionBar
        setTheme(theme)


        setContentView(R.layout.activity_controls)

        openEditorFab = findViewById(R.id.fabOpenEditor)
        openEditorFab.setOnClickListener(this)

        // An empty URL resource hides the button entirely.
        if (resources.getString(R.string.home_fab_button_url).isEmpty()) openEditorFab.visibility =
            View.GONE

        Analytic.tracker.logEvent("event_app_control_activity_two_started", null)

        initProviderAuthority()

        Log.d("ControlsActivityTwo", "checkIntent")
        // The else branch also runs for an intent whose action is null or ACTION_MAIN, not only
        // for a null intent, despite its log text.
        if (intent != null && intent.action != null && !(intent.action.equals(
                Intent.ACTION_MAIN, ignoreCase = true
            ))
        ) {
            // This comparison is case-sensitive, unlike the ACTION_MAIN check: an action of
            // "SHOW_PROFILE" falls through to forwardIntent.
            if (intent.action.equals("show_profile")) {
                val navController =
                    findNavController(this, R.id.fragmentContainerView)
                navController.navigate(R.id.searchFragment)
            } else {
                forwardIntent(this, "ControlsActivityTwo")
            }
        } else {
            Log.i("ControlsActivityTwo", "intent is null")
        }

        val toolbar = findViewById<Toolbar>(R.id.control_toolbar)
        toolbar.title = resources.getString(R.string.app_short_name)
        setSupportActionBar(toolbar)

        drawerLayout = findViewById(R.id.control_drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.control_nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // The drawer strings come from the cloud module's resources. Adding the toggle as a
        // listener animates its icon, and syncState matches the icon to the drawer's current open
        // state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            com.dalvonex.a1officecloudmodule.R.string.navigation_drawer_open,
            com.dalvonex.a1officecloudmodule.R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)

        toggle.syncState()

        val window = this@ControlsActivityTwo.window
        // Without this flag, the statusBarColor set below would not be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The status bar takes the same colour as the toolbar background
        val appBarColor: Int
        // Dark mode sets only the background. Light mode also recolours the title and the drawer
        // arrow using the text colour resource.
        if (CommonsMultiDexApplication.darkMode) {
            appBarColor = R.color.control_appbar_color_dark
            toolbar.setBackgroundColor(resources.getColor(appBarColor))
        } else {
            appBarColor = R.color.control_appbar_color
            toolbar.setBackgroundColor(resources.getColor(appBarColor))
            toolbar.setTitleTextColor(resources.getColor(R.color.control_appbar_color_text))
            toggle.drawerArrowDrawable.color = resources.getColor(R.color.control_appbar_color_text)
        }

        // appBarColor holds a colour resource id, so it is resolved here, just as it was for the
        // toolbar.
        window.statusBarColor = resources.getColor(appBarColor)

        bottomNavigationView = findViewById(R.id.bottom_nav)

        val navController = findNavController(this, R.id.fragmentContainerView)
        // This keeps the selected tab in step with the current destination, and onBackPressed and
        // onResume rely on that.
        bottomNavigationView.setupWithNavController(navController)
        initPushMessaging(this , "ControlsActivityTwo")
        if (resources.getBoolean(R.bool.is_main_color_dark)) {
            // A value of 0 clears all system UI flags, including a light status bar, so the status
            // bar icons draw light over the dark colour.
            window.decorView.systemUiVisibility = 0
        }
    }

    @Deprecated("Deprecated in Java")
    final override fun onBackPressed() {
        // An open drawer takes the first back press and the tab check is skipped, so back only
        // closes the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val currentNavigationFragment = bottomNavigationView.selectedItemId
            // On the home tab, back goes to handleExitRating instead of the default back handling.
            if (R.id.homeFragment == currentNavigationFragment) {
                handleExitRating()
            } else {
                super.onBackPressed()
            }
        }
    }


    final override fun onResume() {
        super.onResume()
        // Rating visibility is refreshed only when the home tab is selected on resume.
        if (R.id.homeFragment == bottomNavigationView.selectedItemId) {
            updateRatingVisibility()
        }
    }

}
