/*
 * Finds a content's MIME type and formats byte counts for display.
 */
package utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale

object FileMetaUtils {
    /** The content's MIME type, from the resolver or else from the name's extension. */
    @JvmStatic
    fun getMimeType(uri: Uri, context: Context): String? = context.contentResolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT))

    /** A size for people: bytes, KB, MB or GB with one decimal. */
    @JvmStatic
    fun getFileSize(bytes: Long): String {
        // Below 1024, plain bytes: 512 gives "512 B".
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var size = bytes / 1024.0
        var unit = 0
        // Divides by 1024 until the size is under 1024 or the unit is TB. For example, 1572864
        // bytes is 1536 KB, then "1.5 MB".
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        // Locale.US keeps a dot as the decimal sign.
        return String.format(Locale.US, "%.1f %s", size, units[unit])
    }
}
