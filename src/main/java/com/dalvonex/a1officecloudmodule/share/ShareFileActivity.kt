/*
 * Takes a file handed over by an incoming intent, works out its path and extension, and shows a
 * screen for sharing it either as the file itself or as a link. onCreate inflates the binding and
 * then calls loadShareIntent once, which fills the activity's fields, gives the path and a weak
 * activity reference to CloudShareManager, starts Firebase sign-in and wires every button and the
 * observed link text. The radio group updates selectedMode through onCheckedChanged, and
 * shareToWhatsApp reads selectedMode to decide whether to send the file stream or the link text.
 * When the share or print flow returns, onActivityResult shows a rating sheet.
 */
package com.dalvonex.a1officecloudmodule.share

import ads.AdManager
import ads.ClickDispatcher
import ads.ViewClickDispatcher
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.dalvonex.a1officecloudmodule.R
import com.dalvonex.a1officecloudmodule.viewModel.ShareViewModel
import databinding.ActivityShareFileBinding
import handlers.IndexedClickHandler
import handlers.PrintAndDrawerClickHandler
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import listeners.IndexedClickListener
import model.ShareOption
import pathutils.ExtensionUtils
import rating.RateAppDialog
import base.BaseActivity
import sharing.CloudShareManager
import sharing.ShareCallback
import sharing.ShareTaskManager
import sharing.SignInCompleteListener
import utils.Constants
import utils.FileMetaUtils
import utils.FileUtils

class ShareFileActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    private var layoutBinding: ActivityShareFileBinding? = null
    /**
     * Public because the companion's shareToWhatsApp reads it. It stays null when the intent
     * carries no usable URI.
     */
    var fileUri: Uri? = null
    private var filePath: String? = null
    private var mimeType: String? = null
    /**
     * Zero means no usable "pageCount" extra was given, and the page count view is then hidden.
     */
    private var pageCount = 0
    private val title = "Share File"
    /**
     * Instance value 1, paired with the companion's FILE_MODE of 0. Because it lives on the
     * instance, the companion has to reach it through an activity.
     */
    private val LINK_MODE = 1

    private val viewModel: ShareViewModel by viewModels()

    companion object {
        const val FILE_MODE = 0

        @JvmStatic
        fun shareToWhatsApp(activity: ShareFileActivity) {
            val sendIntent: Intent = Intent(Intent.ACTION_SEND)
            sendIntent.setPackage("com.whatsapp")

            when (activity.selectedMode) {
                FILE_MODE -> {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, activity.fileUri!!)
                    sendIntent.type = activity.contentResolver.getType(activity.fileUri!!)
                    // Lets the receiving app read the content URI, which it could not open
                    // otherwise.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    CloudShareManager.logEvent("event_app_share_file_whatsapp_pressed", null)
                }

                activity.LINK_MODE -> {
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")

                    // getLinkText has already shown a toast when it returns null, so this branch
                    // just stops.
                    val linkText: String = activity.getLinkText() ?: return
                    sendIntent.putExtra(Intent.EXTRA_TEXT, linkText)

                    CloudShareManager.logEvent("event_app_share_link_whatsapp_pressed", null)
                }
            }

            try {
                // The request code tells onActivityResult to cancel the pending share task and
                // show the rating sheet. If the package is not installed, the launch throws
                // ActivityNotFoundException.
                activity.startActivityForResult(sendIntent, Constants.SHARE_FILE_REQUEST_CODE)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts in link mode. loadShareIntent forces FILE_MODE when link sharing is disabled in
     * resources.
     */
    var selectedMode: Int = LINK_MODE


    fun loadShareIntent() {
        try {
            // ACTION_SEND delivers the file in EXTRA_STREAM, and other actions deliver it in the
            // intent data. A missing value makes !! throw, the catch swallows it, and fileUri
            // stays null for the check below.
            fileUri = if (Intent.ACTION_SEND == intent?.action) {
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)!! as Uri
            } else {
                intent?.data!!
            }
        } catch (e: Exception) {
            CloudShareManager.logEvent("event_app_share_intent_null", null)
            Toast.makeText(
                this, "Something went wrong pls try again!!", Toast.LENGTH_LONG
            ).show()
        }
        // finish does not return, but the else branch keeps the rest of the setup from running
        // when fileUri is null.
        if (fileUri == null) {
            CloudShareManager.logEvent("event_app_share_intent_null", null)
            Toast.makeText(
                this, "Something went wrong pls try again!!", Toast.LENGTH_LONG
            ).show()
            finish()
        } else {
            if (intent.getStringExtra("pageCount") != null) {
                // The page count arrives as a string, and a non-numeric value such as "abc"
                // becomes 0.
                pageCount = intent.getStringExtra("pageCount")!!.toIntOrNull() ?: 0
            }
            // An explicit "filePath" extra wins over resolving the URI. If resolution returns
            // null, !! throws and onCreate's catch closes the screen.
            filePath = if (intent.getStringExtra("filePath") == null) {
                FileUtils.getPath(
                    this, fileUri!!
                )!!
            } else {
                intent.getStringExtra("filePath").toString()
            }
            // Turns the resolver's MIME type into an extension, for example "application/pdf" to
            // "pdf". Calling toString on a null result yields the text "null", and the next check
            // uses that to fall back to FileMetaUtils' MIME type.
            mimeType = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(contentResolver.getType(fileUri!!)).let { it as String? }.toString()
            if (mimeType == "null") {
                mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(FileMetaUtils.getMimeType(fileUri!!, this))
            }

            // A file name without an extension is copied to a temp file that has one. For example,
            // "report" with a MIME type of pdf becomes a temp file ending in ".pdf", so the later
            // extension checks work. If mimeType is still null at this point, !! throws.
            if (ExtensionUtils.getExtension(File(filePath!!).name) == "") {
                filePath = FileUtils.copyFileIntoTemp(
                    this,
                    fileUri!!,
                    ".${mimeType!!.lowercase(Locale.ROOT)}"
                )
            }
            //------Firebase Initialization started here-------//

            val shareCallback = ShareCallback(this)
            // The weak reference lets CloudShareManager reach the activity without keeping it
            // alive.
            val reference = WeakReference<Activity>(this)
            CloudShareManager.activityReference = reference
            CloudShareManager.filePath = filePath!!
            CloudShareManager.callback = shareCallback
            val context: Context? = reference.get()
            val playServicesEnabled =
                context?.resources?.getBoolean(R.bool.play_services_enabled) == true
            // When play services are disabled, the firebaseAuth that CloudShareManager already
            // holds is used unchanged.
            if (playServicesEnabled) {
                CloudShareManager.firebaseAuth = FirebaseAuth.getInstance()
            }
            val firebaseAuth = CloudShareManager.firebaseAuth
            CloudShareManager.currentUser = firebaseAuth.currentUser
            // A user who is already signed in goes straight to onUserSignedIn. Otherwise an
            // anonymous sign-in starts, and SignInCompleteListener handles its completion.
            if (CloudShareManager.currentUser != null) {
                CloudShareManager.logEvent("event_app_share_user_already_logged_in", null)
                CloudShareManager.onUserSignedIn()
            } else {
                firebaseAuth.signInAnonymously().addOnCompleteListener(SignInCompleteListener())
            }

            //------Firebase Initialization ended here---------//

            layoutBinding!!.toolbar.tvTitle.text = title
            layoutBinding!!.toolbar.btnBack.setOnClickListener(
                ClickDispatcher(this, 7)
            )
            if (pageCount != 0) {
                layoutBinding!!.tvPageCount.text = pageCount.toString()
            } else {
                layoutBinding!!.tvPageCount.visibility = View.GONE
            }
            val sizeStr: String = FileMetaUtils.getFileSize(File(filePath!!).length())
            // Appends the size to the label's existing text rather than replacing it.
            layoutBinding!!.tvFileSize.text = "${layoutBinding!!.tvFileSize.text} $sizeStr"

            //Changing color of size text here
            val spanSizeStr: String = FileMetaUtils.getFileSize(
                File(filePath!!).length()
            )
            val color = resources.getColor(R.color.black)
            val wordToSpan: Spannable =
                SpannableString(layoutBinding!!.tvFileSize.text)
            // Locates the size inside the label to colour only that part. For example, in "Size 2
            // MB" with size "2 MB", start is 5 and end is 9. If the size is not found, indexOf
            // gives -1, setSpan throws and the label stays uncoloured.
            val start = layoutBinding!!.tvFileSize.text.indexOf(spanSizeStr)
            val end = layoutBinding!!.tvFileSize.text.indexOf(spanSizeStr) + spanSizeStr.length
            try {
                wordToSpan.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                layoutBinding!!.tvFileSize.setText(wordToSpan)
            } catch (e: IndexOutOfBoundsException) {
                println("'$spanSizeStr' was not not found in TextView text")
            }

            layoutBinding!!.tvFileName.text = File(filePath!!).name

            // With link sharing enabled, the link layout and the type selector are shown.
            // Otherwise the mode is forced to file and only the link layout is hidden.
            val showFileShareOption = resources.getBoolean(R.bool.enable_share_with_link)
            if (showFileShareOption) {
                setLinkSelected(true)
                layoutBinding!!.shareOptions.shareTypeLayout.visibility = View.VISIBLE
            } else {
                selectedMode = FILE_MODE
                setLinkSelected(false)
            }

            // Matches on substrings, so "xlsx" matches "xls" and "pptx" matches "ppt", but "doc"
            // does not match "docx". Every other extension gets the PDF preview.
            val drawable = when {
                ExtensionUtils.getExtension(filePath!!).contains("xls") -> {
                    R.drawable.xls_preview
                }

                ExtensionUtils.getExtension(filePath!!).contains("docx") -> {
                    R.drawable.docx_preview
                }

                ExtensionUtils.getExtension(filePath!!).contains("ppt") -> {
                    R.drawable.ppt_preview
                }

                else -> {
                    R.drawable.pdf_preview
                }
            }
            layoutBinding!!.ivPreview.setBackgroundResource(drawable)

            // The listener is attached after the initial mode is applied, so only later changes go
            // through onCheckedChanged.
            layoutBinding!!.shareOptions.rgShareType.setOnCheckedChangeListener(this@ShareFileActivity)

            layoutBinding!!.shareOptions.btnShare.setOnClickListener(
                IndexedClickListener(this, 8)
            )

            // Reads selectedMode at click time, so the WhatsApp button follows the current radio
            // choice.
            layoutBinding!!.shareOptions.btnWhatsapp.setOnClickListener { shareToWhatsApp(this) }
            layoutBinding!!.shareOptions.btnCopyLink.setOnClickListener(
                IndexedClickHandler(this, 8)
            )
            layoutBinding!!.shareOptions.btnPrint.setOnClickListener(
                PrintAndDrawerClickHandler(this, 10)
            )
            layoutBinding!!.shareOptions.btnMore.setOnClickListener(
                ViewClickDispatcher(
                    this, 7
                )
            )
            // The observer is bound to this activity's lifecycle. tvLink is also the text that
            // getLinkText checks before sending.
            CloudShareManager.shareLink.observe(this) { link ->
                layoutBinding!!.shareOptions.tvLink.text = link
            }

            val options = arrayOf(
                ShareOption("E-Sign PDF", R.drawable.esign_share_screen),
                ShareOption("Compress & Share", R.drawable.ic_more_options_compress)
            )

            // Two extra options are shown in a two-column grid below.
            val moreShareOptions: ArrayList<ShareOption> = arrayListOf(*options)

            val adapter = MoreShareOptionsAdapter(
                moreShareOptions,
                MoreShareOptionClickListener(this),
                this
            )

            layoutBinding!!.shareOptions.rvMoreOptions.setLayoutManager(GridLayoutManager(this, 2))
            layoutBinding!!.shareOptions.rvMoreOptions.setAdapter(adapter)
            AdManager.loadBannerAd(
                0,
                this,
                layoutBinding!!.adContainer,
                true,
                "ShareFileActivity"
            )
        }
    }

    /**
     * Returns null, after showing a toast, while the link text is empty or still shows the
     * generating placeholder. Callers must stop on null.
     */
    fun getLinkText(): String? {
        val linkText: String = layoutBinding!!.shareOptions.tvLink.text.toString()
        return if (linkText.isNotEmpty() && linkText != resources.getString(R.string.generating_link)) {
            linkText
        } else {
            Toast.makeText(this, "Link is generating please wait", Toast.LENGTH_SHORT).show()
            null
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before loadShareIntent, because loadShareIntent dereferences
        // layoutBinding with !!.
        layoutBinding = ActivityShareFileBinding.inflate(layoutInflater)
        setContentView(layoutBinding!!.root)

        CloudShareManager.logEvent("event_app_share_screen_shown", null)
        // Any exception during setup, such as a path that cannot be resolved, shows a toast and
        // closes the screen.
        try {
            loadShareIntent()
        } catch (e: Exception) {
            Toast.makeText(this, "Something went wrong pls try again!!", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Only the share and print request codes are handled, and other codes are ignored. After a
     * share, any pending ShareTaskManager task is cancelled. Both flows show a RateAppDialog
     * tagged "RATEAPP" with a flow-specific event name, and clear AdManager.isExternalFlowActive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var eventName = ""
        when (requestCode) {
            Constants.SHARE_FILE_REQUEST_CODE, Constants.PRINT_REQUEST_CODE -> {
                when (requestCode) {
                    Constants.SHARE_FILE_REQUEST_CODE -> {
                        if (ShareTaskManager.getInstance().task != null) {
                            ShareTaskManager.getInstance().task!!.cancel()
                        }
                        eventName = "file_share_flow_completed"
                    }

                    Constants.PRINT_REQUEST_CODE -> {
                        eventName = "print_flow_completed"
                    }
                }

                val bottomSheetDialogFragment: RateAppDialog =
                    RateAppDialog.newInstance(
                        this,
                        eventName,
                        false
                    )
                bottomSheetDialogFragment.show(
                    supportFragmentManager,
                    "RATEAPP"
                )
                AdManager.isExternalFlowActive = false
            }
        }
    }

    /**
     * An unrecognised id returns early, so nothing is logged and no layout changes.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        var isLinkSelected = false
        when (checkedId) {
            R.id.rdbFile -> {
                selectedMode = FILE_MODE
                isLinkSelected = false
            }

            R.id.rdbLink -> {
                selectedMode = LINK_MODE
                isLinkSelected = true
            }

            else -> return
        }

        setLinkSelected(isLinkSelected)
    }

    /**
     * Only shows or hides the link layout and logs the choice. It does not change selectedMode, so
     * callers set that themselves.
     */
    fun setLinkSelected(isLinkSelected: Boolean) {
        var eventName: String? = null
        if (isLinkSelected) {
            layoutBinding!!.shareOptions.linkLayout.visibility = View.VISIBLE
            eventName = "event_app_share_link_selected"
        } else {
            layoutBinding!!.shareOptions.linkLayout.visibility = View.GONE
            eventName = "event_app_share_file_selected"
        }

        CloudShareManager.logEvent(eventName, null)
    }
}
