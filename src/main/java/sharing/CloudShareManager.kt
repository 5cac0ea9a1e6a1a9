/*
 * Runs link creation for the share screen on one background thread and hands the outcome back on
 * the main thread. The screen sets activityReference, callback, firebaseAuth and filePath first.
 * The sign-in listener then fills currentUser and calls onUserSignedIn. That method hashes the
 * file, looks in the Room cache by hash and user id, uploads on a miss and stores the answer, then
 * posts the link to shareLink and the callback.
 */
package sharing

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.dalvonex.a1officecloudmodule.database.A1OfficeCloudDB
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails
import com.dalvonex.a1officecloudmodule.retrofit.RestServices
import com.dalvonex.a1officecloudmodule.retrofit.RetrofitClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.ralrenex.analytics.analytic.AnalyticsManager
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import utils.FileMetaUtils
import android.net.Uri

/**
 * Makes the share link of the share screen's file: a link already made for the same content (by
 * MD5) and user comes from the A1OfficeCloudDB cache; otherwise the file is uploaded to the
 * file-share backend and the link it answers is cached. The link is posted to [shareLink].
 */
object CloudShareManager {
    /**
     * Held weakly so a pending job does not keep the screen alive; once the screen is collected,
     * onUserSignedIn does nothing.
     */
    lateinit var activityReference: WeakReference<Activity>
    /** The file to share; a new file gets a new [shareLink], so no earlier link shows for it. */
    var filePath: String = ""
        set(value) {
            field = value
            link = MutableLiveData()
        }
    /**
     * callback and firebaseAuth must be set before sign-in completes, because reading an unset
     * lateinit property throws.
     */
    lateinit var callback: ShareCallback
    lateinit var firebaseAuth: FirebaseAuth
    var currentUser: FirebaseUser? = null

    private var link = MutableLiveData<String>()
    val shareLink: LiveData<String> get() = link

    /**
     * A single thread, so two link jobs never overlap and they run in the order they were
     * requested.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private var database: A1OfficeCloudDB? = null

    fun logEvent(name: String, params: HashMap<String, String>?) = AnalyticsManager.getInstance().logEvent(name, params)

    fun onUserSignedIn() {
        val activity = activityReference.get() ?: return
        val context = activity.applicationContext
        // Fields are copied before leaving the main thread, so a later change of file, user or
        // callback does not alter the running job. A missing user gives an empty id.
        val path = filePath
        val userId = currentUser?.uid ?: ""
        val sink = callback
        // The current LiveData is captured: if filePath changes meanwhile, the old link lands in
        // the old LiveData and never shows for the new file.
        val target = link
        worker.execute {
            try {
                val dao = database(context).getShareFileDao()
                val md5 = md5(File(path))
                // A cache hit skips both the upload and the insert. Any exception, whether from
                // reading the file, the database or the upload, ends in onLinkFailed on the main
                // thread.
                val url = dao.find(md5, userId)?.sharableLink ?: upload(context, File(path), userId).also { url ->
                    dao.insert(ShareFileDetails().apply {
                        this.userId = userId
                        fileName = File(path).name
                        sharableLink = url
                        md5String = md5
                    })
                }
                target.postValue(url)
                main.post { sink.onLinkReady(url) }
            } catch (e: Exception) {
                main.post { sink.onLinkFailed(e) }
            }
        }
    }

    /**
     * Built once and then kept; synchronized so two callers cannot build two databases.
     */
    @Synchronized
    private fun database(context: Context): A1OfficeCloudDB = database
        ?: Room.databaseBuilder(context, A1OfficeCloudDB::class.java, "a1office_cloud_db").build().also { database = it }

    private fun upload(context: Context, file: File, userId: String): String {
        fun text(value: String) = value.toRequestBody(MultipartBody.FORM)
        val type = FileMetaUtils.getMimeType(Uri.fromFile(file), context)?.toMediaTypeOrNull()
        val debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val call = RetrofitClient.create(RestServices::class.java).uploadFileForEditLegacy(
            "Bearer $userId", text("android"), text("share"), text(debug.toString()),
            text(context.applicationInfo.loadLabel(context.packageManager).toString()), text(version), text("share"),
            MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type))
        )
        // Stored so the share screen can cancel it; a cancelled call makes execute throw, and that
        // reaches onLinkFailed.
        ShareTaskManager.getInstance().task = call
        val response = call.execute()
        // An empty body counts as failure: an error answer with code 500 throws "Upload failed:
        // HTTP 500".
        return response.body()?.link ?: throw IOException("Upload failed: HTTP ${response.code()}")
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Reads the file in 8192-byte chunks, then writes each of the 16 digest bytes as two
        // lowercase hex digits (byte -1 as "ff"), giving 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
