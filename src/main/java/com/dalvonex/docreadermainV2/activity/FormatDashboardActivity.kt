/*
 * Hosts the main dashboard screen: a drawer, a toolbar menu, a bottom bar of ad buttons and a
 * navigation host whose current destination drives the bottom-nav state. onCreate points the
 * shared ReaderHolder at this activity and inflates the binding. It then reads the launch intent
 * once and, by its action, opens a tools, settings, folders or documents screen, opens a URL, or
 * opens a file. Picking a file goes through a permission check, a system picker and
 * onActivityResult, and onRequestPermissionsResult resumes the interrupted step through the
 * pendingFileChooser and pendingAction fields. onResume resyncs the bottom-nav LiveData, swaps in
 * a fresh billing fragment and shows or hides the banner and the pro badge.
 */
package com.dalvonex.docreadermainV2.activity

import premium.PremiumFlags

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.selrivio.ads_module.CommonsMultiDexApplication
import com.selrivio.ads_module.debug.DebugActivity
import com.google.android.material.navigation.NavigationView
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import com.dalvonex.docreadermainV2.utilities.pdfTools.PdfToolsHelper

import java.util.Locale

import kotlin.jvm.internal.FunctionAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lj.ActivityFormatDashboardBinding

import ads.AdManager

import base.BaseActivity

import com.ralrenex.analytics.analytic.Analytics
import analytics.AnalyticsLogger
import ef.ActionDialog
import ek.ReaderHolder
import f4.SupportFeedback
import permissions.PermissionChecker
import handlers.PrintAndDrawerClickHandler
import helpers.IntentHelper
import kc.FileLogger
import m5.LoadAdClickListener
import m5.LoadAppOpenClickListener
import m5.LoadRewardedClickListener
import m5.OpenAppOpenClickListener
import m5.ToggleClickListener
import o5.ToolbarClickListener
import oj.ActivityCallbacks
import oj.LiveDataCallback
import oj.PaywallCallback
import crash.CrashReporter
import toast.ToastHelper
import data.FileRepository
import files.MimeTypes
import xj.BillingFragment
import constants.LogTags
import bh.ReaderListener

/**
 * Implements the navigation-drawer item callback, so the activity itself can be registered as the
 * drawer's item listener.
 */
class FormatDashboardActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate before any view access; onBackPressed, onResume and
     * highlightBottomNavItem read it, so calling them before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutBinding: ActivityFormatDashboardBinding

    /**
     * Request code that openFilePicker starts the picker with; onActivityResult acts only when the
     * returned code matches it.
     */
    val fileRequestCode = 101
    /**
     * Set when the picker is requested, so that if a storage permission grant arrives first,
     * onRequestPermissionsResult knows to reopen the picker; it is cleared there after the retry.
     */
    var pendingFileChooser = false
    /**
     * Within this class it is read only when the permission request with code 103 is granted,
     * where it is handed to PaywallCallback.
     */
    var pendingAction: String? = null

    /**
     * Starts as FAB, which highlightBottomNavItem treats as having nothing to reset.
     */
    var bottomNavOption: DashboardViewHelper.BottomNavOptions =
        DashboardViewHelper.BottomNavOptions.FAB

    /**
     * Starts the system file picker when storage access is present, or otherwise requests it;
     * either way the user's choice arrives later in a callback, not in this method.
     */
    fun openFilePicker() {
        pendingFileChooser = true
        AnalyticsLogger.get()
            .logEvent(
                "event_app_home_choose_file_pressed",
                "FormatDashboardActivity",
                "choose_file_pressed"
            )
        // 0 is PackageManager.PERMISSION_GRANTED, so either the legacy write permission or
        // PermissionChecker's own storage check is enough to open the picker.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
            || PermissionChecker.hasStorageAccess(this)) {
            Analytics.getInstance()?.logEvent("event_app_home_write_access_given", null)
            // The content URI only becomes the intent's data; external storage is used when it is
            // mounted, and the internal media store otherwise.
            val intent: Intent =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    Intent(
                        Intent.ACTION_OPEN_DOCUMENT,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    )
                } else {
                    Intent(
                        Intent.ACTION_OPEN_DOCUMENT,
                        MediaStore.Video.Media.INTERNAL_CONTENT_URI
                    )
                }
            // The wildcard type lets any file through the picker, and EXTRA_MIME_TYPES then
            // narrows the choice to the list from MimeTypes.
            intent.type = "*/*"
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                MimeTypes().types
            )
            // This replaces the action given to the constructor, so the picker is launched as
            // ACTION_GET_CONTENT with the data URI and the extras set above.
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The result returns to onActivityResult under fileRequestCode (101).
            startActivityForResult(intent, fileRequestCode)
        } else {
            Analytics.getInstance()?.logEvent("event_app_home_write_access_asked", null)
            // onRequestPermissionsResult does not match code 102 by name; a grant there falls
            // through to the pendingFileChooser check, which calls this method again.
            PermissionChecker.request(this, 102)
        }
    }

    /**
     * Each drawer branch logs an analytics event and then opens a URL, an email draft or an
     * activity. Any exception, such as no app being able to handle a VIEW intent, is swallowed,
     * and true is returned in every case, so the item always counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        try {
            val itemId = item.itemId
            if (itemId == R.id.about_us) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_about_us_pressed", null)
                IntentHelper.openUrl(
                    this,
                    resources.getString(R.string.about_us_url)
                )
            } else if (itemId == R.id.debug_commons) {
                // The debug entry logs no event and returns straight away.
                val debugActivityIntent = Intent(
                    this,
                    DebugActivity::class.java
                )
                startActivity(debugActivityIntent)
                return true
            } else if (itemId == R.id.privacy) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_privacy_policy_pressed", null)
                IntentHelper.openUrl(
                    this,
                    resources.getString(R.string.privacy_policy_url)
                )
            } else if (itemId == R.id.telegram) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_telegram_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.telegram_link)
                        )
                    )
                )
            } else if (itemId == R.id.email) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_email_support_pressed", null)
                val email = resources.getString(R.string.email_feedback)
                // The subject joins a bracketed support prefix, the app name and the package name
                // in parentheses, so feedback mail names the package that sent it.
                val subject =
                    "${getString(R.string.support_square_bracket)}${resources.getString(R.string.app_name)} (${applicationContext.packageName})"
                val text =
                    "${getString(R.string.support_for)}${resources.getString(R.string.app_name)}"
                IntentHelper.sendEmail(this, email, subject, text)
            } else if (itemId == R.id.facebook) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_facebook_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.facebook_url)
                        )
                    )
                )
            } else if (itemId == R.id.instagram) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_instagram_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.instagram_url)
                        )
                    )
                )
            } else if (itemId == R.id.twitter) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_twitter_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.twitter_url)
                        )
                    )
                )
            } else if (itemId == R.id.linkedin) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_linkedin_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.linkedin_url)
                        )
                    )
                )
            } else if (itemId == R.id.youtube) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_youtube_pressed", null)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            resources.getString(R.string.youtube_url)
                        )
                    )
                )
            } else if (itemId == R.id.whatsApp) {
                Analytics.getInstance()?.logEvent("event_app_nav_drawer_whatsapp_pressed", null)
                val uri = Uri.parse(
                    "https://wa.me/message/EXAMPLECODE"
                )
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                )
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * A back press goes through three checks, and only the last one reaches the exit interstitial;
     * super.onBackPressed is not called, so this method never finishes the activity itself.
     */
    override fun onBackPressed() {
        // An open start drawer is closed first, and the back press ends there.
        if (layoutBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
            layoutBinding.drawerLayout.closeDrawer(Gravity.START)
            return
        }
        // currentDestination is null before the graph has a destination; that case is treated like
        // any screen other than home.
        val destination =
            androidx.navigation.Navigation.findNavController(this, layoutBinding.navHostContainer.id).currentDestination
        if (destination == null || destination.id != R.id.formatHomeFrag) {
            // Away from the home destination, back only switches the bottom-nav selection to HOME
            // through the shared helper instead of leaving.
            DashboardViewHelper.setSelectedNavOption(DashboardViewHelper.BottomNavOptions.HOME)
            return
        }
        // On the home destination the interstitial is shown together with an ActionDialog built
        // for this activity; what follows the ad is left to AdManager and the dialog.
        AdManager.showInterstitial(
            this@FormatDashboardActivity,
            ActionDialog(this, 1),
            false
        )
    }

    /**
     * In order, this records the home-screen start time for the ad logic, applies the theme before
     * the layout is inflated, wires the shared ReaderHolder to this activity, builds the UI and
     * then routes the launch intent once before setting the premium sources.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The timestamp is kept on AdManager, where ad timing can read it; the log line only
        // echoes it.
        AdManager.startTimeFromHomeScreen = System.currentTimeMillis()
        AdManager.log("INTER_AD_TAG", " startTimeFromHomeScreen : " + AdManager.startTimeFromHomeScreen)
        Log.d("FormatDashboardActivity", "onCreate")
        // The theme follows the app-wide dark-mode flag and is applied before setContentView, so
        // the inflated views pick it up.
        setTheme(
            if (CommonsMultiDexApplication.darkMode) R.style.DarkTheme else R.style.AppTheme_NoActionBar
        )
        AdManager.showAd(
            0,
            this@FormatDashboardActivity,
            false
        )

        val activityCallbacks = ActivityCallbacks(this)
        val builder = ReaderHolder.ReaderHolderBuilder()
        ReaderHolder.get()
        // The listener, the host and the callbacks all point back at this activity, so file opens
        // through ReaderHolder report to this screen; each new dashboard instance overwrites the
        // references of the previous one.
        ReaderHolder.get().listener = ReaderListener(this, ReaderHolder.get(), this)
        ReaderHolder.get().hostActivity = this
        ReaderHolder.get().callbacks = activityCallbacks
        builder.configure(true, true, false)

        layoutBinding = ActivityFormatDashboardBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        getResources().getString(R.string.home_fab_button_url)
        val appShortName = getResources().getString(R.string.app_short_name)
        // The toolbar title is the short app name upper-cased in the device locale; a short name
        // of "Docs", for example, shows as "DOCS".
        val upperTitle = appShortName.uppercase(Locale.getDefault())
        layoutBinding.toolbar.apply {
            title = upperTitle
            setTitleTextColor(Color.WHITE)
        }
        // setSupportActionBar runs after the title is set, and the toolbar then hosts the menu
        // inflated in onCreateOptionsMenu.
        setSupportActionBar(layoutBinding.toolbar)
        layoutBinding.headerButton.setOnClickListener(
            PrintAndDrawerClickHandler(this, 12)
        )
        layoutBinding.toolbar.setOnClickListener(
            ToolbarClickListener(this)
        )

        Analytics.getInstance()?.logEvent("event_app_format_dashboard_activity_started", null)
        // Setting systemUiVisibility to 0 clears every system UI flag, such as a light status bar,
        // when the main colour is dark.
        if (getResources().getBoolean(R.bool.is_main_color_dark)) {
            getWindow().decorView.systemUiVisibility = 0
        }
        // The bottom-bar toggle and the four ad buttons below each get their own listener object,
        // each built with no arguments.
        layoutBinding.bottomBar.toggleButton.setOnClickListener(
            ToggleClickListener()
        )
        layoutBinding.bottomBar.rewardedButton.setOnClickListener(
            LoadRewardedClickListener()
        )
        layoutBinding.loadAdButton.setOnClickListener(
            LoadAdClickListener()
        )
        layoutBinding.bottomBar.appOpenButton.setOnClickListener(
            LoadAppOpenClickListener()
        )
        layoutBinding.bottomBar.openAppOpenButton.setOnClickListener(
            OpenAppOpenClickListener()
        )

        // The observer is bound to this activity's lifecycle, so bottom-nav changes reach
        // LiveDataCallback only while the activity is at least started; a failure to register is
        // ignored.
        try {
            DashboardViewHelper.navOptionLiveData.observe(
                this,
                LiveDataObserver(LiveDataCallback(this))
            )
        } catch (e: Exception) {
        }

        val launchIntent: Intent? = getIntent()
        // getIntent is null-checked first; a null intent or a null action only logs, an intent
        // already marked expired only logs, and otherwise the action chooses a single destination.
        if (launchIntent == null) {
            AnalyticsLogger.get()
                .logEvent(
                    "event_app_outside_intent_null",
                    "FormatHomeFrag",
                    "outside_intent_null"
                )
        } else {
            AnalyticsLogger.get()
                .logEvent(
                    "event_app_outside_intent_initialized",
                    "FormatHomeFrag",
                    "outside_intent_initialized"
                )
            // Analytics receives the raw action even when it is null, before the null check below.
            val action = launchIntent.action
            AnalyticsLogger.get().logEvent(
                "event_app_outside_intent_action",
                "FormatHomeFrag",
                action
            )
            Log.d("FormatHomeFrag", "check intent, intentAction = $action")
            if (action == null) {
                AnalyticsLogger.get()
                    .logEvent(
                        "event_app_outside_intent_action_null",
                        "FormatHomeFrag",
                        "outside_intent_values_null_or_expired"
                    )
                Log.w("FormatHomeFrag", "action null")
            } else {
                // The "expired" extra is the marker written at the end of this block, so an intent
                // that has already been routed is not dispatched a second time.
                if (launchIntent.hasExtra("expired")) {
                    AnalyticsLogger.get().logEvent(
                        "event_app_outside_intent_expired",
                        "FormatHomeFrag",
                        "outside_intent_values_null_or_expired"
                    )
                    Log.w("FormatHomeFrag", "intent expired")
                } else {
                    // Actions are matched without regard to case, so "SHOW_TOOLS" and "show_tools"
                    // open the same screen.
                    if (action.equals(
                            "show_tools",
                            ignoreCase = true
                        )
                    ) {
                        AnalyticsLogger.get().logEvent(
                            "event_app_outside_intent_tools_pressed",
                            "FormatHomeFrag",
                            "outside_intent_tools_tapped"
                        )
                        openToolsIntent(
                            Intent(
                                this,
                                ToolsActivity::class.java
                            ), "viewAllTools"
                        )
                    } else if (action.equals(
                            "show_settings",
                            ignoreCase = true
                        )
                    ) {
                        // The settings route opens without an analytics event of its own, unlike
                        // the tools and folders routes.
                        openToolsIntent(
                            Intent(
                                this, SettingsActivity::class.java
                            ), "control_settings"
                        )
                    } else if (action.equals(
                            "show_folders",
                            ignoreCase = true
                        )
                    ) {
                        AnalyticsLogger.get().logEvent(
                            "event_app_home_header_folders_pressed",
                            "FormatHomeFrag",
                            "header_folders_tapped"
                        )
                        openToolsIntent(
                            Intent(this, FoldersActivity::class.java),
                            "viewAllFolders"
                        )
                    } else if (action.equals(
                            "open-url",
                            ignoreCase = true
                        )
                    ) {
                        // An open-url intent without extras has no url and lands in the log branch.
                        val url = launchIntent.getStringExtra("url")
                        // Only http and https URLs are forwarded, compared without regard to case,
                        // so a URL with the scheme "HTTPS" opens while "file" or "intent" schemes
                        // are only logged.
                        val scheme = url?.let { Uri.parse(it).scheme }
                        if (scheme.equals("http", ignoreCase = true) ||
                            scheme.equals("https", ignoreCase = true)
                        ) {
                            IntentHelper.openUrl(
                                this,
                                url
                            )
                        } else {
                            Log.w("FormatHomeFrag", "open-url scheme not supported")
                        }
                    } else if (action.equals(
                            "show_files",
                            ignoreCase = true
                        ) || action.equals(
                            "show_format_files",
                            ignoreCase = true
                        ) || action.equals(
                            "show_recents",
                            ignoreCase = true
                        )
                    ) {
                        // The three file-list actions share a single route: DocumentActivity with
                        // the title "All Documents".
                        AnalyticsLogger.get().logEvent(
                            "event_app_home_header_docs_pressed",
                            "FormatHomeFrag",
                            "header_docs_tapped"
                        )
                        val documentsIntent = Intent(this, DocumentActivity::class.java)
                        documentsIntent.putExtra("title", "All Documents")
                        openToolsIntent(
                            documentsIntent,
                            "viewAllFiles"
                        )
                    } else {
                        // open_file is the last recognised action; any other action falls through
                        // doing nothing, but it still gets the expired marker below.
                        if (action.equals(
                                "open_file",
                                ignoreCase = true
                            )
                        ) {
                            Log.d("FormatHomeFrag", "$action")
                            // intent here is the activity's getIntent, the same object as
                            // launchIntent.
                            if (intent.hasExtra("expired")) {
                                Log.e(
                                    "FormatHomeFrag",
                                    "open file intent expired"
                                )
                                Log.e(
                                    LogTags.intentTag,
                                    "intent expired"
                                )
                            } else {
                                AnalyticsLogger.get().logEvent(
                                    "event_app_outside_intent_action_file_open_initialized",
                                    "FormatHomeFrag",
                                    "outside_intent_action_file_open_initialized"
                                )
                                // With no data URI the let block is skipped and nothing opens.
                                val uri: Uri? = intent.data
                                uri?.let { uri ->
                                    try {
                                        // The file is checked with the listener set on
                                        // ReaderHolder earlier in onCreate; a supported type opens
                                        // through ReaderHolder, and any other is logged and
                                        // explained with a toast.
                                        val validType = PdfToolsHelper.isSupportedFile(
                                            ReaderHolder.get().listener,
                                            uri
                                        )
                                        if (validType) {
                                            ReaderHolder.get().openFile(uri)
                                        } else {
                                            FileLogger.logUnsupportedFile(uri, "FormatHomeFrag")
                                            ToastHelper.show(
                                                this,
                                                getString(R.string.file_not_support)
                                            )
                                        }
                                    } catch (e: Exception) {
                                        // Any exception from the check or the open is recorded by
                                        // its message and logged, and it is followed by a URI
                                        // permission request for the same uri.
                                        CrashReporter.get().record("" + e.message)
                                        AnalyticsLogger.get()
                                            .logEvent(
                                                "event_app_get_uri_permission",
                                                "FormatHomeFrag",
                                                "handleOpenFile"
                                            )
                                        PdfToolsHelper.requestUriPermission(
                                            uri,
                                            this
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // This is reached for every non-null action that was not already expired,
                    // whether recognised or not; the hasExtra check above relies on this marker.
                    launchIntent.putExtra(
                        "expired",
                        true
                    )
                }
            }
        }
        // The splash paywall is shown after the intent routing, and only when storage access is
        // already present.
        if (PermissionChecker.hasStorageAccess(this)) {
            PremiumFlags.showPaywall(this, "splash_paywall", "splash_android")
        }

        PremiumFlags.setPremiumSources(
            premiumSource = "crown_android",
            victor8Source = "start_free_trial_home_banner",
            victor3Source = "pending_purchase_home_banner",
            advancedFeatureSource = "fab_create_android",
            promotionHomeSource = "free_tiral_dialog",
            toolsExploreSource = "tools_upgrade_premium",
            eSignSource = "e_signature"
        )
    }

    /**
     * Each branch handles its own item and then still falls through to
     * super.onOptionsItemSelected, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.upgradeProPlan) {
            AnalyticsLogger.get()
                .logEvent(
                    "event_app_home_crown_pressed",
                    "FormatDashboardActivity",
                    "home_press_crown_pressed"
                )
            // A premium user gets a toast instead of a paywall.
            if (PremiumFlags.isPremium) {
                Toast.makeText(this, "You are already a Pro User", Toast.LENGTH_SHORT).show()
            } else {
                PremiumFlags.showPaywall(this, "event_app_home_crown_pressed", "crown_android")
            }
        } else if (itemId == R.id.support) {
            // Feedback is sent from a new coroutine scope on the IO dispatcher, so reading the
            // package version and sending run off the main thread; this scope is not tied to the
            // activity's lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                SupportFeedback.FeedbackSender(
                    versionName = packageManager.getPackageInfo(packageName, 1).versionName,
                    isPro = PremiumFlags.isPremium
                ).send(
                    context = this@FormatDashboardActivity,
                    screen = "home_screen_icon"
                )
            }
        } else if (itemId == R.id.profileImageCv) {
            AnalyticsLogger.get()
                .logEvent(
                    "event_app_home_profile_pressed",
                    "FormatDashboardActivity",
                    "home_press_profile_pressed"
                )
            startActivity(
                Intent(
                    this,
                    ProfileActivity::class.java
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 101 is handled, and only a completed pick; a cancelled one is ignored.
        if (requestCode == fileRequestCode && resultCode == RESULT_OK) {
            var uri: Uri? = null
            try {
                // A null result intent makes data!! throw, and the catch handles that like any
                // other failure, so requestUriPermission is then called with uri still null.
                uri = data!!.data
                // This check passes null where the launch-intent path passes the ReaderHolder
                // listener.
                if (!PdfToolsHelper.isSupportedFile(null, uri)) {
                    val map = HashMap<String, String>()
                    map["msg"] = getString(R.string.file_not_support)
                    Analytics.getInstance()?.logEvent("event_home_choose_file_failed", map)
                    FileLogger.logUnsupportedFile(uri, "FormatDashboardActivity")
                    ToastHelper.show(this, getString(R.string.file_not_support))
                } else {
                    AnalyticsLogger.get().logEvent(
                        "event_home_choose_file_file_selected",
                        "FormatDashboardActivity",
                        "choose_file_file_selected"
                    )
                    ReaderHolder.get().openFile(uri!!)
                }
            } catch (e: Exception) {
                // The exception message goes to the crash reporter and, under "msg", to the
                // failure event; the URI permission request then runs for whatever uri was read.
                CrashReporter.get().record("" + e.message)
                val map = HashMap<String, String>()
                map["msg"] = e.message.toString()
                Analytics.getInstance()?.logEvent("event_home_choose_file_failed", map)
                PdfToolsHelper.requestUriPermission(uri, this)
            }
        }
        // super runs for every result, including the one handled above, so results for requests
        // that fragments started still reach them.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_toolbar_menu, menu)
        return true
    }

    /**
     * Ad resources are released before super.onDestroy, and any exception from AdManager is
     * ignored so destruction always completes.
     */
    override fun onDestroy() {
        try {
            AdManager.release()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * This only refreshes the file repository when PdfToolsHelper says so; setIntent is not
     * called, so getIntent keeps the original launch intent and the new intent's action is not
     * routed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (PdfToolsHelper.shouldRefreshFiles(this)) {
            FileRepository.refresh(this)
        }
    }

    /**
     * Only the first grant result is examined. Code 103 resumes a create flow through the paywall,
     * any other granted code reopens the file picker if one was pending, and a denial may record
     * that the user refused once.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // skips all handling.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 103) {

                    // The event name comes from the first substring, in this order, that is found
                    // in the lower-cased app name, and lower-casing makes the match
                    // case-insensitive. "My PDF Reader" matches only "pdf" and gives the
                    // create_pdf event; a name containing both "ppt" and "pdf" gets ppt, and a
                    // name matching none gives null.
                    var string = if (getString(R.string.app_name)
                            .lowercase(Locale.getDefault()).contains("a1office", ignoreCase = false)) {
                        "event_app_home_fab_create_pdf_click"
                    } else if (getString(R.string.app_name)
                            .lowercase(Locale.getDefault()).contains("ppt", ignoreCase = false)) {
                        "event_app_home_fab_create_ppt_click"
                    } else if (getString(R.string.app_name)
                            .lowercase(Locale.getDefault()).contains("pdf", ignoreCase = false)
                ) {
                        "event_app_home_fab_create_pdf_click"
                    } else if (getString(R.string.app_name)
                            .lowercase(Locale.getDefault()).contains("docx", ignoreCase = false)
                ) {
                        "event_app_home_fab_create_docx_click"
                    } else if (getString(R.string.app_name)
                            .lowercase(Locale.getDefault()).contains("xls", ignoreCase = false)
                ) {
                        "event_app_home_fab_create_xls_click"
                    } else {
                        null
                    }
                    val action = pendingAction
                    AnalyticsLogger.get().logEvent(
                        string,
                        "FormatDashboardActivity",
                        ""
                    )
                    pendingAction = action

                    // Access is checked again rather than trusting grantResults. On success the
                    // paywall opens with a PaywallCallback that carries the saved pendingAction;
                    // otherwise code 103 is requested again, which leads back here.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                        || PermissionChecker.hasStorageAccess(
                            this
                        )
                    ) {
                        Analytics.getInstance()?.logEvent("event_app_home_write_access_given", null)

                        PremiumFlags.showPaywall(
                            activity = this,
                            w1Source = string,
                            advancedFeatureSource = "fab_create_android",
                            callback = PaywallCallback(
                                activity = this,
                                w1Source = string,
                                pendingAction = action
                            )
                        )
                    } else {
                        Analytics.getInstance()?.logEvent("event_app_home_write_access_asked", null)
                        PermissionChecker.request(
                            this,
                            103
                        )
                    }
                    // Returning here keeps the file-picker retry below from running for a 103
                    // grant.
                    return
                }
                // openFilePicker sets pendingFileChooser back to true, so the flag is cleared only
                // after the call; swapping the two lines would leave it set.
                if (pendingFileChooser) {
                    Analytics.getInstance()?.logEvent("event_app_home_write_access_allowed", null)
                    openFilePicker()
                    pendingFileChooser = false
                }
            } else if ((PermissionChecker.hasStorageAccess(this) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) || !getSharedPreferences(getResources().getString(R.string.app_name), 0).getBoolean(
                    "writePermissionDeniedOnce",
                    false
                )) && grantResults[0] == -1
            ) {
                // This denied branch runs when the result is PERMISSION_DENIED (-1) and storage
                // access is present, a rationale would be shown, or no refusal has been stored
                // yet. On a first refusal with no rationale, the stored flag is still false, so
                // its negation lets the event fire and the flag is written.
                Analytics.getInstance()?.logEvent("event_app_home_write_access_failed", null)
                // The flag is written with commit on the IO dispatcher, in a private (0)
                // preferences file named after the app, which keeps the synchronous disk write off
                // the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    getSharedPreferences(resources.getString(R.string.app_name), 0).edit()
                        .putBoolean(
                            "writePermissionDeniedOnce",
                            true
                        )
                        .commit()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The bottom-nav LiveData is reset from the current destination's label, so returning
            // to this screen reselects the tab actually shown; an unknown label leaves it
            // unchanged, and failures are ignored.
            androidx.navigation.Navigation.findNavController(this, layoutBinding.navHostContainer.id).currentDestination?.let {
                val label = it.label
                if (label == "FormatFilesFrag") {
                    DashboardViewHelper.navOptionLiveData.setValue(DashboardViewHelper.BottomNavOptions.FILES)
                } else if (label == "FormatHomeFrag") {
                    DashboardViewHelper.navOptionLiveData.setValue(DashboardViewHelper.BottomNavOptions.HOME)
                } else if (label == "fragment_all_tools") {
                    DashboardViewHelper.navOptionLiveData.setValue(DashboardViewHelper.BottomNavOptions.TOOLS)
                } else if (label == "FormatSearchFrag") {
                    DashboardViewHelper.navOptionLiveData.setValue(DashboardViewHelper.BottomNavOptions.SEARCH)
                }
            }
        } catch (e: Exception) {
        }

        // The billing fragment transaction runs in a coroutine on lifecycleScope, which uses the
        // main dispatcher and is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            try {
                val fragmentManager: FragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val activityNotificationFrag = BillingFragment()
                // replace keeps at most one fragment in the billing container, dropping the one
                // added on an earlier resume; no back-stack entry keeps it.
                transaction.replace(
                    R.id.billingMessageContainer,
                    activityNotificationFrag,
                    null
                )
                // commit queues the transaction to run later on the main thread rather than
                // executing it at once.
                transaction.commit()
            } catch (e: Exception) {
                CrashReporter.get().record(e.message!!)
                e.printStackTrace()
            }
        }

        // The bottom banner is made visible (0) and loaded only with storage access; otherwise it
        // is set to GONE (8), so it takes no layout space.
        if (PermissionChecker.hasStorageAccess(this)) {
            findViewById<View>(R.id.bottomAdView).visibility = 0
            AdManager.showBanner(
                0,
                this,
                findViewById<View>(R.id.bottomAdView),
                true,
                "FormatDashboardActivity"
            )
        } else {
            findViewById<View>(R.id.bottomAdView).visibility = 8
        }
        // The pro badge uses the same VISIBLE and GONE values and follows PremiumFlags.isPremium
        // on every resume.
        layoutBinding.proUserImg.setVisibility(
            if (PremiumFlags.isPremium) 0 else 8
        )
    }

    // Wraps the bottom-nav callback as a LiveData observer; equality follows the wrapped function.
    class LiveDataObserver(private val callback: LiveDataCallback) : Observer<Any?>, FunctionAdapter {
        /**
         * Exposes the wrapped callback so that equals can compare two observers by their
         * callbacks.
         */
        override fun getFunctionDelegate(): Function<*> {
            return callback
        }

        /**
         * Each value set on navOptionLiveData is handed unchanged to the callback.
         */
        override fun onChanged(value: Any?) {
            callback.invoke(value)
        }

        /**
         * Two wrappers around equal callbacks compare equal, so LiveData treats them as the same
         * observer when adding or removing.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
        }

        /**
         * hashCode follows the callback, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return callback.hashCode()
        }
    }

    companion object {
        @JvmField
        val initialValue: Int = 0

        // Resets the icon and label of the current bottom-nav option to the unselected look.
        @JvmStatic
        fun highlightBottomNavItem(activity: FormatDashboardActivity) {
            // This reads the activity's bottomNavOption field, which starts at FAB; for FAB or any
            // other option not listed, the else branch leaves the bar untouched.
            val bottomNavOption = activity.bottomNavOption
            when (bottomNavOption) {
                DashboardViewHelper.BottomNavOptions.HOME -> {
                    // getColor with a null theme resolves the grey straight from the resources,
                    // without the activity theme.
                    activity.layoutBinding.bottomBar.homeIcon.setImageResource(R.drawable.ic_home_outline)
                    activity.layoutBinding.bottomBar.homeLabel.setTextColor(activity.resources.getColor(R.color.color_9e9e9e_grey, null))
                }
                DashboardViewHelper.BottomNavOptions.FILES -> {
                    activity.layoutBinding.bottomBar.filesIcon.setImageResource(R.drawable.ic_files_outline)
                    activity.layoutBinding.bottomBar.filesLabel.setTextColor(activity.resources.getColor(R.color.color_9e9e9e_grey, null))
                }
                DashboardViewHelper.BottomNavOptions.TOOLS -> {
                    activity.layoutBinding.bottomBar.toolsIcon.setImageResource(R.drawable.ic_all_tools_outline)
                    activity.layoutBinding.bottomBar.toolsLabel.setTextColor(activity.resources.getColor(R.color.color_9e9e9e_grey, null))
                }

                DashboardViewHelper.BottomNavOptions.SEARCH -> {
                    activity.layoutBinding.bottomBar.searchIcon.setImageResource(R.drawable.ic_search_magnifier_outline)
                    activity.layoutBinding.bottomBar.searchLabel.setTextColor(activity.resources.getColor(R.color.color_9e9e9e_grey, null))
                }
                else -> {}
            }
        }
    }
}
