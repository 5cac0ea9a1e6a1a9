/*
 * Shows the language picker screen. onCreate chooses an ad layout from the remote ad type, takes a
 * review client from a lazily built shared component, and builds a fixed list of twelve languages
 * with English preselected. That one list instance goes to the field, the adapter and a
 * LanguageListTask. Each tap arrives in onItemClick, which clears every flag in the list and marks
 * the tapped item. The toolbar forward arrow calls onDoneButtonPressed, which shows an overlay,
 * logs analytics and starts the activity named in the intent, if one was given.
 */
package com.selrivio.ads_module.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import adapters.LanguageAdapter
import adapters.LanguageListTask
import adloader.AdLoaderConfig
import ads.AdManager
import analytics.AnalyticsLogger
import base.BaseActivity
import callbacks.ItemClickListener
import com.selrivio.ads_module.R
import compat.ResourceHelper
import n5.RemoteConfigManager
import databinding.ActivitySelectLanguageBinding
import effects.TaskLauncher
import overlay.OverlayController
import premium.PremiumFlags
import review.ReviewClient
import review.ReviewComponent
import review.ReviewComponentHolder
import review.ReviewContextModule
import reviewsetup.ReviewComponentBuilder
import extensions.ViewExtensions

class SelectLanguageActivity : BaseActivity(), ItemClickListener<SelectLanguage> {
    /**
     * Serves both as the log tag and as the second argument of each analytics event.
     */
    val tag = SelectLanguageActivity::class.java.name
    /**
     * After onCreate this is the same list the adapter holds, so clearing flags here changes what
     * the adapter draws.
     */
    var languages = ArrayList<SelectLanguage>()
    /**
     * Holds a fully qualified class name from the intent; when it is null, the done button does
     * not navigate anywhere.
     */
    var redirectionClass: String? = null

    lateinit var binding: ActivitySelectLanguageBinding
    lateinit var languageAdapter: LanguageAdapter
    /**
     * Must be set before onDoneButtonPressed reads it; onCreate sets it to the English entry.
     */
    lateinit var selectedLanguage: SelectLanguage
    lateinit var reviewManager: ReviewClient

    val initialized = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectLanguageBinding.inflate(layoutInflater)

        // getStringExtra returns null when the extra is absent, which leaves redirectionClass
        // null.
        if (intent != null)
            redirectionClass = intent.getStringExtra("select_language_redirection_class")

        setContentView(binding.root)

        // Hides only the navigation bar at first; onWindowFocusChanged later applies the full
        // immersive flag set.
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // "mediumNative" loads into bottomAdLayout and "smallNative" loads into
        // smallNativeAdLayout, and both hide bannerContainer; any other value, including an empty
        // one, shows a banner and hides nativeAdContainer instead.
        if (RemoteConfigManager.languageAdType == "mediumNative") {
            this.findViewById<LinearLayout>(R.id.bannerContainer).visibility = View.GONE
            AdManager.loadNativeAd(
                AdLoaderConfig.AdLoaderBuilder().apply {
                    adIndex = 0
                    activity = this@SelectLanguageActivity
                    container = findViewById<LinearLayout>(R.id.bottomAdLayout)
                    layoutType = 1006
                    sizeType = 10002
                }.build(false)
            )

        } else if (RemoteConfigManager.languageAdType == "smallNative") {
            this.findViewById<LinearLayout>(R.id.bannerContainer).visibility = View.GONE
            AdManager.loadNativeAd(
                AdLoaderConfig.AdLoaderBuilder().apply {
                    adIndex = 0
                    activity = this@SelectLanguageActivity
                    container = binding.smallNativeAdLayout
                    layoutType = 1002
                    sizeType = 10001
                }.build(false)
            )

        } else {
            val bannerContainer = this.findViewById<View>(R.id.bottomAdView)
            AdManager.loadBanner(0, this, bannerContainer, true, "select_language_screen")
            this.findViewById<View>(R.id.nativeAdContainer).visibility = View.GONE

        }

        // Lazily builds the shared review component, then takes a review client from it
        val appContext = applicationContext
        // The null check and the assignment run under a lock on the holder class, so concurrent
        // entrants of this block build at most one component.
        val component = synchronized(ReviewComponentHolder::class.java) {
            if (ReviewComponentHolder.component == null) {
                val builder = ReviewComponentBuilder()
                // appContext is already the application context; the elvis operator falls back to
                // it if applicationContext yields null.
                val context = appContext.applicationContext ?: appContext
                val contextModule = ReviewContextModule(context)
                builder.contextModule = contextModule
                ReviewComponentHolder.component = ReviewComponent(contextModule)
            }
            ReviewComponentHolder.component
        }
        // The cast throws ClassCastException if the provider returns something other than a
        // ReviewClient.
        reviewManager = component.managerProvider.get() as ReviewClient

        languageAdapter = LanguageAdapter()
        languageAdapter.listener = this
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // relayout of itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = languageAdapter

        // This local list shadows the field until it is assigned to it further down.
        val languages = ArrayList<SelectLanguage>()
        // English is the only entry created with isSelected true, so it is the default in both the
        // list and selectedLanguage.
        selectedLanguage = SelectLanguage(
                R.drawable.flag_united_kingdom, resources.getString(R.string.lan_English),
                true, "en"
            )

        val hindi = SelectLanguage(
                R.drawable.flag_india, resources.getString(
                    R.string.lan_Hindi
                ), false, "hi"
            )


            val arabic = SelectLanguage(
                R.drawable.flag_united_arab_emirates, resources.getString(
                    R.string.lan_Arabic
                ), false, "ar"
            )


            val spanish = SelectLanguage(
                R.drawable.flag_spain, resources.getString(
                    R.string.lan_Spanish
                ), false, "es"
            )


            // Indonesian uses "in", the older code that Java's Locale has long used for that
            // language.
            val indonesian = SelectLanguage(
                R.drawable.flag_indonesia, resources.getString(
                    R.string.lan_Indonesia
                ), false, "in"
            )


            val german = SelectLanguage(
                R.drawable.flag_germany, resources.getString(
                    R.string.lan_German
                ), false, "de"
            )


            val french = SelectLanguage(
                R.drawable.flag_france, resources.getString(
                    R.string.lan_French
                ), false, "fr"
            )

            val portuguese = SelectLanguage(
                R.drawable.flag_portugal, resources.getString(
                    R.string.lan_Portuguese
                ), false, "pt"
            )


            val japanese = SelectLanguage(
                R.drawable.flag_japan, resources.getString(
                    R.string.lan_Japanese
                ), false, "ja"
            )


            val korean = SelectLanguage(
                R.drawable.flag_korea, resources.getString(
                    R.string.lan_Korean
                ), false, "ko"
            )


            val vietnamese = SelectLanguage(
                R.drawable.flag_vietnam, resources.getString(
                    R.string.lan_Vietnamese
                ), false, "vi"
            )


            val chinese = SelectLanguage(
                R.drawable.flag_chinese, resources.getString(
                    R.string.lan_SimplifiedChinese
                ), false, "zh"
            )


        // The order of these adds is the display order, so English sits at index 0 and Chinese
        // last at index 11.
        languages.add(selectedLanguage)
        languages.add(hindi)
        languages.add(arabic)
        languages.add(spanish)
        languages.add(indonesian)
        languages.add(german)
        languages.add(french)
        languages.add(portuguese)
        languages.add(japanese)
        languages.add(korean)
        languages.add(vietnamese)
        languages.add(chinese)

        // The task, the field and the adapter all receive this same list instance, and the task
        // receives it first.
        TaskLauncher.launch(LanguageListTask(this, languages, null))
        this.languages = languages
        languageAdapter.languages = languages
        // The whole list was replaced, so every row is redrawn.
        languageAdapter.notifyDataSetChanged()

        ViewExtensions.visible(binding.toolbar.imvFullScreen)
        ViewExtensions.visible(binding.toolbar.txtActivityTitle)
        // The drawable is loaded with a null theme, so it is resolved without theme attributes.
        binding.toolbar.imvFullScreen.setImageDrawable(ResourceHelper.DrawableLoader.getDrawable(
            resources,
            R.drawable.ic_arrow_forward,
            null
        ))
        // The forward arrow on the toolbar is what triggers the done flow.
        binding.toolbar.imvFullScreen.setOnClickListener {
            onDoneButtonPressed()
        }

        // This runs after the ad request above has already been made, so for premium users it only
        // hides nativeAdContainer.
        if (PremiumFlags.isPremium) findViewById<LinearLayout>(R.id.nativeAdContainer).visibility = View.GONE
        PremiumFlags.register("splash_android")
    }

    /**
     * The flags are reapplied each time the window regains focus, because the system can clear
     * them, for example after a dialog is shown or when the user reveals the bars.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) this.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * The loop clears every entry before marking the tapped one, which keeps a single selection.
     * Tapping Hindi after English leaves English false and Hindi true.
     */
    override fun onItemClick(item: SelectLanguage) {
        for (language in languages) {
            language.isSelected = false
        }
        item.isSelected = true
        selectedLanguage = item
        Log.d(tag, "Selected Language Tapped: " + item.language)
        languageAdapter.notifyDataSetChanged()
    }

    /**
     * The overlay is shown before anything else. Both events are logged whether or not a
     * destination exists.
     */
    fun onDoneButtonPressed() {
        OverlayController.show(supportFragmentManager, true)

        AnalyticsLogger.logEvent(
            "event_language_selection_done_button_pressed",
            tag,
            "language_selection_done_btn_press"
        )
        // This logs the localized display name, not languageCode. For example, picking Spanish
        // logs the lan_Spanish string.
        AnalyticsLogger.logEvent("event_selected_language", tag, selectedLanguage.language)
        Log.d(tag, "Selected Language: " + selectedLanguage.language)
        if (redirectionClass != null) {
            OverlayController.prepare()
            // Class.forName throws ClassNotFoundException if the name does not resolve, and
            // nothing here catches it.
            val destination = Class.forName(redirectionClass!!)
            // The extension lambda fills a new Bundle, and putExtras copies it into the intent, so
            // the destination receives IS_COMING_FROM_LANGUAGE set to true. This activity is not
            // finished here.
            val languageExtras: Bundle.() -> Unit = {
                putBoolean("IS_COMING_FROM_LANGUAGE", true)
            }
            startActivity(Intent(this@SelectLanguageActivity, destination).apply {
                Bundle().apply {
                    languageExtras(this)
                }.also {
                    this.putExtras(it)
                }
            })
        }
    }
}
