/*
 * Shows a two-column grid of templates for the file extension passed in the launch intent, loaded
 * by TemplateViewModel and kept in templateList. Tapping a template opens the local copy named in
 * its thumbnail field, or downloads the template into the external cache with DownloadManager if
 * that field is blank. While the activity is started, downloadReceiver records a finished download
 * against its template and then opens the file. Pro templates for non-premium users go to
 * PremiumGate or an interstitial instead, and both buttons ask the view model to create a file for
 * selectedPosition and open the path it returns.
 */
package com.dalvonex.docreadermainV2.activity

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.viewModel.TemplateViewModel
import java.io.File
import java.net.URLDecoder
import base.BaseActivity
import adapter.TemplateAdapter
import premium.PremiumFlags
import model.TemplateItem
import model.TemplateUpdater
import com.ralrenex.analytics.analytic.Analytics
import gate.PremiumGate
import databinding.ActivityTemplatesBinding
import ads.AdManager
import events.ScreenEventParams
import kotlinx.coroutines.launch
import files.FileOpener
import ui.InterstitialAds
import progress.ProgressHelper
import compat.ReceiverCompat

/**
 * Also serves as the adapter's click listener, so taps on grid cells arrive in onItemClick with an
 * index into templateList.
 */
class TemplatesActivity : BaseActivity(), TemplateAdapter.OnItemClickListener {

    private val viewModel: TemplateViewModel by viewModels()

    private lateinit var downloadManager: DownloadManager

    /**
     * Only one download is tracked: each enqueue overwrites this id and downloadTemplateId
     * together, and the receiver queries only this id.
     */
    private var downloadId: Long = 0
    private var downloadTemplateId: String = ""
    lateinit var binding: ActivityTemplatesBinding
    private var extension: String = ""
    private var openedFrom: String = ""
    /**
     * Starts at 0, so pressing either button before any tap uses the first template's position.
     */
    private var selectedPosition: Int = 0
    /**
     * Assigned only in the LiveData observer, which also fills the adapter, so clicks cannot come
     * in before it is set.
     */
    private lateinit var templateList: List<TemplateItem>
    private val spanCount = 2
    /**
     * Logs the tap, applies the premium checks for pro templates, then downloads the template or
     * opens its stored copy.
     */
    override fun onItemClick(position: Int) {
        selectedPosition = position

        Analytics.getInstance()?.trackEvent(
            "event_app_template_clicked",
            hashMapOf(
                "extension" to extension,
                "userIsPremium" to PremiumFlags.isPremium.toString(),
                "proTemplate" to templateList[position].isPro.toString(),
                "templateName" to templateList[position].name
            )
        )

        val currentActivity = this
        // conditions to show premium dialog
        if (PremiumFlags.isPremium.not()) {
            // A null isPro counts as a free template, because only an explicit true enters the
            // gate.
            if (templateList[position].isPro == true) {
                InterstitialAds.getInstance().pending = ""
                // If the gate is still locked, unlock is requested and the tap ends here; the user
                // must tap again once it is unlocked.
                if (!PremiumGate.isUnlocked(this)) {
                    PremiumGate.requestUnlock(this)
                    return
                } else {
                    if (PremiumFlags.isPremium) {
                        return
                    } else {
                        InterstitialAds.getInstance().show(
                            dialog = null,
                            activity = currentActivity,
                            pendingFun = "Unlock to Edit Templates",
                            isFromSplash = false,
                            mEvenName = "template_activity",
                            freeTrialViewEventName = "free_trial_dialog",
                            premiumViewEventName = null
                        )
                        return
                    }

                }

            }
        }

        // A blank thumbnail means no local copy has been recorded, so the file is fetched;
        // otherwise the stored location is opened directly.
        if (templateList[position].thumbnail.isNullOrBlank()) {
            ProgressHelper.instance().show(supportFragmentManager, false)
            // The name is the last URL segment, decoded, so ".../My%20Doc.docx" is saved as "My
            // Doc.docx" in the cache directory.
            var fileName = templateList[position].url.substringAfterLast("/")
            fileName = URLDecoder.decode(fileName, "UTF-8")

            val externalCacheDir = externalCacheDir

            val file = File(externalCacheDir, fileName)

            // Creates the destination ahead of the download; if a file with that name already
            // exists, this leaves it as it is.
            file.createNewFile()

            downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val uri: Uri
            try {
                uri = Uri.parse(templateList[position].url)
                val request = DownloadManager.Request(uri)
                    .setDestinationUri(Uri.fromFile(file)).setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE
                    ).setAllowedOverMetered(true).setAllowedOverRoaming(true)

                // The id returned here is the one the receiver matches when a completion broadcast
                // arrives.
                downloadId = downloadManager.enqueue(request)
                downloadTemplateId = templateList[position].id

            } catch (e: java.lang.Exception) {
                // No broadcast will follow a failed parse or enqueue, so the spinner is hidden
                // here instead.
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                ProgressHelper.instance().hide()
            }
        } else {
            // The thumbnail string is parsed as a URI and only its path is passed to FileOpener.
            templateList[position].thumbnail?.let {
                FileOpener.open(
                    this,
                    it.toUri().path,
                    "template_activity_template_clicked"
                )
            }
        }
    }

    private val adapter: TemplateAdapter by lazy {
        TemplateAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = titleColor
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        binding = ActivityTemplatesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra is turned into the text "null", and that text is then used as the
        // extension and in analytics.
        extension = "${intent.extras?.get("ext")}"
        openedFrom = "${intent.extras?.get("eventName")}"

        lifecycleScope.launch {
            Analytics.getInstance()?.trackEvent(
                "event_app_choose_template_screen_shown", hashMapOf(
                    "extension" to extension, "openedFrom" to openedFrom
                )
            )

        }
        binding.templatesList.layoutManager = GridLayoutManager(this, spanCount)
        binding.templatesList.adapter = adapter

        lifecycleScope.launch {
            // Passes the current time, the saved last update time (0 if it was never saved) and a
            // window of 86400000 ms, which is 24 hours, for the view model to decide whether to
            // fetch.
            viewModel.fetchTemplatesIfStale(
                System.currentTimeMillis(),
                getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE)
                    .getLong("last_update_time", 0L),
                86400000,
                ext = extension,
                updater = TemplateUpdater()
            )
        }

        // Each emission replaces the adapter contents wholesale, then persists the same list in a
        // coroutine.
        viewModel.templatesLiveData.observe(this) {
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
            this.templateList = it
            lifecycleScope.launch {
                saveTemplateList(it)
            }
        }

        binding.createButton.setOnClickListener {
            ProgressHelper.instance().show(supportFragmentManager, false)
            // The spinner is shown before the asynchronous call, and the callback opens whatever
            // path the view model produces for the current selection.
            viewModel.onCreateTemplateFileAsync.call(selectedPosition) {
                FileOpener.open(
                    this,
                    it,
                    "template_activity_template_clicked"
                )
            }
        }

        binding.secondaryButton.setOnClickListener {
            lifecycleScope.launch {
                Analytics.getInstance()?.trackEvent(
                    "event_app_template_screen_create_doc_clicked", hashMapOf(
                        "isPremium" to PremiumFlags.isPremium.toString(),
                        "extension" to extension
                    )
                )
            }
            ProgressHelper.instance().show(supportFragmentManager, false)
            viewModel.onCreateFileAsync.call(selectedPosition) {
                FileOpener.open(this, it, "template_activity_template_clicked")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AdManager.loadBanner(this, this.binding.adContainer, true, TemplatesActivity::class.java.simpleName)
        // Asks the view model to refresh the list on every resume, including when the user returns
        // from an opened file.
        viewModel.refreshTemplates(ext = extension)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AdManager.trackScreenEvent(
            screenEvent = "screen_back_pressed",
            screenEventParams = ScreenEventParams(2),
            true
        )
    }
override fun onStart() {
    super.onStart()

    // From Android 13 the receiver is registered through ReceiverCompat; older versions use plain
    // registerReceiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ReceiverCompat.register(
            this,
            downloadReceiver,
            android.content.IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    } else {
        registerReceiver(
            downloadReceiver,
            android.content.IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }
}


    /**
     * Unregistering here pairs with onStart, so download completions that arrive while the
     * activity is stopped are not handled by it.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(downloadReceiver)
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {

                    val query = DownloadManager.Query().setFilterById(downloadId)
                    // The manager is set only once a download has started, so a completion
                    // broadcast received before any tap must fetch it here.
                    if (!this@TemplatesActivity::downloadManager.isInitialized) {
                        downloadManager =
                            getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                    }

                    // The cursor is closed by use; if no row matches downloadId (for example the
                    // initial 0), nothing happens.
                    downloadManager.query(query).use { cursor ->
                        if (cursor.moveToFirst()) {
                            val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            val downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            // Every status other than STATUS_SUCCESSFUL, including still-pending
                            // or running ones, leads to the failure toast.
                            when (downloadStatus) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    // Saved under the template whose download was started, whatever
                                    // has been tapped since.
                                    viewModel.saveDownloadedTemplate(
                                        downloadTemplateId,
                                        downloadLocalUri
                                    )
                                    // Redraws the grid once the downloaded location has been saved
                                    // for the template.
                                    adapter.notifyDataSetChanged()
                                    FileOpener.open(
                                        this@TemplatesActivity,
                                        downloadLocalUri.toUri().path,
                                        "template_activity_template_clicked"
                                    )
                                    ProgressHelper.instance().hide()
                                }
                                else -> {
                                    ProgressHelper.instance().hide()
                                    Toast.makeText(
                                        this@TemplatesActivity,
                                        "Download Failed! Please try again!!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            } catch (exception: Exception) {

            }
        }
    }

}
