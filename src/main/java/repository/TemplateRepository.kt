/*
 * Keeps a local TemplateDatabase cache in step with the remote template list, and turns templates
 * into new files. fetchRemote reads the whole collection, keeps one extension, and writes the
 * result to the cache while keeping each template's stored fileUri. cached reads only the cache,
 * and save and setFileUri update it. New documents go into the app's external Documents/Templates
 * folder under a timestamped name.
 */
package repository

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.dalvonex.docreadermainV2.firebase.TemplateDatabase
import com.dalvonex.docreadermainV2.model.TemplateEntity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import model.TemplateItem
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Templates: the list comes from the remote store (Firestore collection "templates", one document per
 * template with name, imgSrc, url, ext, isPro and tag fields) and is cached in TemplateDatabase; the
 * files themselves are fetched from each template's url. All calls block: run them off the main thread.
 */
class TemplateRepository(private val context: Context) {
    private val dao get() = TemplateDatabase.getInstance(context).getTemplateDao()

    fun fetchRemote(ext: String): List<TemplateItem> {
        // Every template document is fetched and the filtering happens on the device, so the whole
        // collection is read for each extension.
        val snapshot = Tasks.await(FirebaseFirestore.getInstance().collection(COLLECTION).get())
        val entities = snapshot.documents.filter { sameExt(it.getString("ext"), ext) }.map { doc ->
            TemplateEntity().apply {
                id = doc.id
                name = doc.getString("name") ?: ""
                imgSrc = doc.getString("imgSrc") ?: ""
                url = doc.getString("url") ?: ""
                // The caller's spelling of the extension is stored, not the document's, so
                // documents with ".docx" and with "DOCX" are both cached under "docx".
                this.ext = ext
                isPro = doc.getBoolean("isPro")
                tagName = doc.getString("tagName")
                tagHex = doc.getString("tagHex")
                tagTextHex = doc.getString("tagTextHex")
                // The stored location of a downloaded copy is read before insertAll, so it
                // survives the refresh; a template new to the cache gets null.
                fileUri = dao.getTemplate(doc.id)?.fileUri
            }
        }
        dao.insertAll(entities)
        return entities.map { it.toItem() }
    }

    fun cached(ext: String): List<TemplateItem> = dao.getTemplates(ext).map { it.toItem() }

    /** Stores the list; a template's downloaded copy stays when the item carries none. */
    fun save(items: List<TemplateItem>) {
        dao.insertAll(items.map { item ->
            (dao.getTemplate(item.id) ?: TemplateEntity()).apply {
                id = item.id
                name = item.name
                imgSrc = item.imgSrc
                url = item.url
                ext = item.ext
                isPro = item.isPro
                // thumbnail is read as the location of the downloaded copy, just as
                // createFromTemplate reads it; a blank value keeps the stored one.
                if (!item.thumbnail.isNullOrBlank()) fileUri = item.thumbnail
            }
        })
    }

    fun setFileUri(id: String, fileUri: String?) = dao.updateFileUri(id, fileUri)

    /** A new document made from the template (its downloaded copy, else its url); the new file's path. */
    fun createFromTemplate(item: TemplateItem): String {
        val target = newFile(item.name, item.ext)
        val local = item.thumbnail?.takeIf { it.isNotBlank() }?.let { Uri.parse(it).path }?.let { File(it) }
        if (local != null && local.isFile) {
            local.copyTo(target, overwrite = true)
        } else {
            OkHttpClient().newCall(Request.Builder().url(item.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("template download failed: ${response.code}")
                target.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
        }
        return target.absolutePath
    }

    /** A new empty document of the extension; its path. */
    fun createBlank(ext: String): String = newFile("Document", ext).apply { createNewFile() }.absolutePath

    private fun newFile(name: String, ext: String): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Templates").apply { mkdirs() }
        // Slashes in the name become underscores and a leading dot on ext is dropped: name
        // "Q1/Plan" with ext ".docx" gives "Q1_Plan_<millis>.docx".
        return File(dir, "${name.replace('/', '_')}_${System.currentTimeMillis()}.${ext.removePrefix(".")}")
    }

    private fun TemplateEntity.toItem() = TemplateItem(id, name, imgSrc, url, ext, isPro, fileUri)

    companion object {
        const val COLLECTION = "templates"
        // Null never matches; otherwise a leading dot and letter case are ignored, so "DOCX"
        // matches ".docx".
        private fun sameExt(a: String?, b: String) = a != null && a.removePrefix(".").equals(b.removePrefix("."), true)
    }
}
