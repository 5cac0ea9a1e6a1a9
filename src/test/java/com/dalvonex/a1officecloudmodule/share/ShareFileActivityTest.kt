/*
 * Robolectric tests for the share screen, which uploads a shared document to a local REST server
 * and shows a download link for it, next to actions that send either the link or the file itself.
 * Each test opens the screen with a send intent carrying the file's URI, then polls the link label
 * until the upload replaces its placeholder text. A server is started for each test instance, the
 * client's base URL is pointed at it and the user is signed out before each test, and it is
 * stopped afterwards along with the file provider roots. Clipboard, analytics, ad and paywall
 * state are read after clicks to check each action's side effects.
 */
package com.dalvonex.a1officecloudmodule.share

import ads.AdManager
import com.dalvonex.docreadermain.app.ScreenTestSupport
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.a1officecloudmodule.R
import com.dalvonex.a1officecloudmodule.retrofit.RetrofitClient
import com.dalvonex.docreadermainV2.activity.pdfTools.PDFPreviewActivity
import com.google.firebase.auth.FirebaseAuth
import com.ralrenex.analytics.analytic.AnalyticsManager
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import premium.PremiumFlags
import restbackend.RestBackendServer
import utils.Constants

@RunWith(RobolectricTestRunner::class)
class ShareFileActivityTest {
    /** A provider that names its file without an extension and gives no MIME type. */
    class NamelessProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Returns one row whose display name, "notes", has no extension, whatever columns or
         * selection are asked for; with getType giving null, neither the name nor the provider's
         * type carries the extension the test expects.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("notes")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    companion object {
        /**
         * Writes the file only when it is absent, so every test and every call shares one cache
         * file holding "%PDF-1.4 report", the text the download checks compare against.
         */
        fun file(context: Context) = File(context.cacheDir, "report.pdf").apply { if (!exists()) writeText("%PDF-1.4 report") }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val server = RestBackendServer().start()

    @Before
    fun pointAtServerAsANewUser() {
        RetrofitClient.baseUrl = server.url
        // Signing out makes every test run as a user without a session.
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun stopServer() {
        server.stop()
        ScreenTestSupport.clearFileProviderRoots()
    }

    /**
     * Opens the screen as a share target: an ACTION_SEND intent with the URI in EXTRA_STREAM, and
     * the page count passed as the string "3", not an int.
     */
    private fun open(uri: Uri): ShareFileActivity = Robolectric.buildActivity(ShareFileActivity::class.java,
        Intent(app, ShareFileActivity::class.java).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra("pageCount", "3")).setup().get()

    private fun awaitLink(activity: Activity): String {
        val link = activity.findViewById<TextView>(R.id.tvLink)
        // Polls up to 400 times, idling the main looper each round so posted UI updates run, and
        // sleeping 25 ms between rounds so the upload on another thread can finish; that is about
        // ten seconds before the test fails. The first text other than the generating_link
        // placeholder is taken as the link.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (link.text.toString() != app.getString(R.string.generating_link)) return link.text.toString()
            Thread.sleep(25)
        }
        fail("no link")
        return ""
    }

    /**
     * Fetches the link with a plain HTTP client, so the assertion checks the bytes the server
     * actually serves; the body is read whole into a string.
     */
    private fun download(link: String) = OkHttpClient().newCall(Request.Builder().url(link).build()).execute().body!!.string()

    @Test
    fun thePreviewsShareUploadsTheFileForItsLinkAndReusesTheCachedLinkForTheSameContent() {
        val preview = Robolectric.buildActivity(PDFPreviewActivity::class.java, Intent(app, PDFPreviewActivity::class.java)
            .putExtra("filePath", file(app).path).putExtra("from_app", true)).setup().get()
        // Clicking share in the preview starts a chooser, whose EXTRA_INTENT holds the real send
        // intent; the next lines unwrap it.
        preview.shareLayout.performClick()
        val send = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // Resolving the send intent through the package manager shows the manifest registers the
        // share screen for it, and single fails if zero or several entries match.
        val handler = app.packageManager.queryIntentActivities(send, 0).single { it.activityInfo.name == ShareFileActivity::class.java.name }
        val activity = Robolectric.buildActivity(ShareFileActivity::class.java,
            Intent(send).setClassName(app, handler.activityInfo.name)).setup().get()
        assertEquals("report.pdf", activity.findViewById<TextView>(R.id.tvFileName).text.toString())
        val link = awaitLink(activity)
        assertEquals("%PDF-1.4 report", download(link))
        // A second screen on the same URI must show the same link, and the server holding a single
        // file shows the second screen reused the cached link instead of uploading again.
        assertEquals(link, awaitLink(open(uri)))
        assertEquals(1, server.files.size)
    }

    @Test
    fun aFileWithoutExtensionGetsOneFromItsMimeType() {
        // Registers the provider under the authority of the URI below, so queries on it return the
        // bare "notes" name.
        Robolectric.setupContentProvider(NamelessProvider::class.java, "c2.nameless")
        val uri = Uri.parse("content://c2.nameless/files/notes.pdf")
        // The shadow resolver serves the report's bytes for this URI, so the upload has content
        // although the provider opens no files itself.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file(app).inputStream() }
        val activity = open(uri)
        // The shown name must end in ".pdf" although the provider supplied only "notes".
        assertTrue(activity.findViewById<TextView>(R.id.tvFileName).text.endsWith(".pdf"))
        assertEquals("%PDF-1.4 report", download(awaitLink(activity)))
    }

    @Test
    fun shareActionsCarryTheLinkOrTheFileAndAskForARatingAfterwards() {
        val uri = Uri.fromFile(file(app))
        val activity = open(uri)
        val link = awaitLink(activity)
        val shadow = shadowOf(activity)

        activity.findViewById<View>(R.id.btnCopyLink).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<View>(R.id.btnWhatsapp).performClick()
        val whatsapp = shadow.nextStartedActivityForResult
        assertEquals("com.whatsapp", whatsapp.intent.`package`)
        assertEquals(link, whatsapp.intent.getStringExtra(Intent.EXTRA_TEXT))

        // Clearing the recorded events first leaves only those fired by the radio click.
        AnalyticsManager.getInstance().events.clear()
        activity.findViewById<View>(R.id.rdbFile).performClick()
        assertEquals(listOf("event_app_share_file_selected"), AnalyticsManager.getInstance().events)
        // Choosing to send the file hides the link section.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.linkLayout).visibility)
        activity.findViewById<View>(R.id.btnShare).performClick()
        val share = shadow.nextStartedActivityForResult
        assertEquals(Constants.SHARE_FILE_REQUEST_CODE, share.requestCode)
        val sent = share.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(uri, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The flag is raised while the share chooser is open outside the app and lowered once its
        // result comes back, as the next block checks.
        assertTrue(AdManager.isExternalFlowActive)

        // Feeding RESULT_OK back and idling the looper lets the screen react to the finished share
        // by showing the rating dialog tagged "RATEAPP".
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("RATEAPP"))
        assertFalse(AdManager.isExternalFlowActive)

        activity.findViewById<View>(R.id.btnPrint).performClick()
        val print = shadow.nextStartedActivityForResult
        assertEquals(Constants.PRINT_REQUEST_CODE, print.requestCode)
        // The print button starts the screen named by PRINT_SCREEN, with the file's URI as data,
        // for a result under PRINT_REQUEST_CODE.
        assertEquals(MoreShareOptionClickListener.PRINT_SCREEN, print.intent.component!!.className)
        assertEquals(uri, print.intent.data)
    }

    @Test
    fun whatsappMissingIsToldInsteadOfCrashing() {
        val activity = open(Uri.fromFile(file(app)))
        activity.findViewById<View>(R.id.rdbFile).performClick()
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent no
        // installed activity handles, so starting the messaging app's package fails here.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.btnWhatsapp).performClick()
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
        // The failure ends in a toast while the screen stays open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPageCountInWordsIsSkippedAndAnUnreadableFileEndsTheScreenWithAMessage() {
        // Here the URI comes as the intent's data rather than EXTRA_STREAM, and the page count is
        // a word that cannot be parsed as a number.
        val shown = Robolectric.buildActivity(ShareFileActivity::class.java, Intent(app, ShareFileActivity::class.java)
            .setData(Uri.fromFile(file(app))).putExtra("pageCount", "three")).setup().get()
        assertEquals("report.pdf", shown.findViewById<TextView>(R.id.tvFileName).text.toString())
        // An unparseable page count hides the page-count label instead of failing the screen.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.tvPageCount).visibility)

        Robolectric.setupContentProvider(NamelessProvider::class.java, "c2.nameless")
        // No input stream is registered for this URI, so reading it fails; the screen shows the
        // generic error toast and finishes.
        val unreadable = open(Uri.parse("content://c2.nameless/files/gone.pdf"))
        assertEquals("Something went wrong pls try again!!", ShadowToast.getTextOfLatestToast())
        assertTrue(unreadable.isFinishing)
    }

    @Test
    fun moreOptionsOpenTheirToolOnTheFile() {
        val activity = open(Uri.fromFile(file(app)))
        val grid = activity.findViewById<RecyclerView>(R.id.rvMoreOptions)
        activity.findViewById<View>(R.id.btnMore).performClick()
        assertEquals(View.VISIBLE, grid.visibility)
        // RecyclerView creates child views only during layout, so the grid is measured at 600
        // pixels wide and laid out by hand before its children are counted and clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 600, 600)
        assertEquals(2, grid.childCount)
        grid.getChildAt(1).performClick()
        val tool = shadowOf(activity).nextStartedActivity
        assertEquals(MoreShareOptionClickListener.TOOLS_SCREEN, tool.component!!.className)
        // The tool screen is told which tool to open by the TOOL_TAG extra, here "Compress PDF"
        // for the second option.
        assertEquals("Compress PDF", tool.getStringExtra("TOOL_TAG"))

        // Clearing the recorded paywalls leaves only the one the first option opens.
        PremiumFlags.paywalls.clear()
        grid.getChildAt(0).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // The first option is gated: it starts nothing and records a paywall opened under
        // "pdf_edit_premium".
        assertEquals(listOf("open:pdf_edit_premium"), PremiumFlags.paywalls)
    }
}
