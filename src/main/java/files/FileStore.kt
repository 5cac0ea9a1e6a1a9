/*
 * Copies a picked Uri into cache/beacon_attachments on the IO dispatcher. It describes the copy as
 * an Attachment with its path, name, type and length.
 */
package files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import attachments.Attachment
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies the files the customer picks into the app's cache, as attachments. */
class FileStore(private val context: Context) {

    suspend fun createAttachment(uri: Uri): Attachment = withContext(Dispatchers.IO) {
        val resolver = context.contentResolver
        // The name falls back from the display name to the last path segment, and then to "file".
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        val dir = File(context.cacheDir, "beacon_attachments").apply { mkdirs() }
        // The random UUID prefix keeps two picks with the same name, such as two report.pdf files,
        // from overwriting each other.
        val file = File(dir, UUID.randomUUID().toString() + "-" + name)
        (resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        // The length is read from the written file, and an unknown type becomes
        // application/octet-stream.
        Attachment(file.path, name, resolver.getType(uri) ?: "application/octet-stream", file.length())
    }
}
