/*
 * Queues an attachment with the system DownloadManager and saves it under the target's filename in
 * this app's external Downloads directory. It returns the id DownloadManager assigns to the
 * request.
 */
package downloads

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** Downloads a conversation's attachment into the app's downloads with the system's download manager. */
class AttachmentDownloader(private val context: Context) {
    data class Target(val url: String, val filename: String, val mimeType: String?)

    fun download(target: Target): Long {
        /**
         * With this visibility, the notification shows while the download runs and stays after it
         * completes.
         */
        val request = DownloadManager.Request(Uri.parse(target.url))
            .setTitle(target.filename)
            .setMimeType(target.mimeType)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, target.filename)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        /**
         * The returned id is the key for later DownloadManager queries and completion broadcasts
         * about this download.
         */
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
