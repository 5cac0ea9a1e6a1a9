/*
 * Turns a Uri into a local file path, copying content into the app cache when needed, and copies
 * any Uri's content into a temp file.
 */
package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    /**
     * The file behind a Uri: a file Uri's own path, or a content Uri's file copied into the cache
     * under its display name.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        // A Uri with no scheme is treated as a plain path.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // Takes the provider's display name, else the Uri's last path segment; with neither,
        // returns null.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null
        val dir = File(context.cacheDir, "shared").apply { mkdirs() }
        // File(name).name drops any directories in the name, so the copy lands directly in
        // cache/shared. A file of the same name there is overwritten.
        return copy(context, uri, File(dir, File(name).name))
    }

    /** Copies the Uri's content into a new temp file with the given suffix; returns its path. */
    @JvmStatic
    fun copyFileIntoTemp(context: Context, uri: Uri, suffix: String): String? =
        copy(context, uri, File.createTempFile("share_", suffix, context.cacheDir))

    private fun copy(context: Context, uri: Uri, target: File): String? {
        // Returns null when the resolver gives no stream; `use` closes both streams.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { src -> target.outputStream().use { src.copyTo(it) } }
        return target.absolutePath
    }
}
