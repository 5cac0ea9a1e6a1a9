/*
 * Keeps the document lists in StateFlows that screens observe. All loads run on one worker thread,
 * so they finish in the order they were started. Each load posts its new list to the main thread
 * and then posts its onDone. A file is accepted only if its lower-cased extension is in
 * EXTENSIONS, and it is flagged favourite when its path is among the favourite paths read first.
 */
package data

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.util.concurrent.Executors

/**
 * The documents the screens list: every supported file under the shared storage (all), the ones
 * opened lately (recent, table FileInstanceDB) and the ones marked as favourites (table
 * TagsFileInstanceDB under the favourites label). Loads run on a worker thread; the values and
 * the onDone callbacks are set on the main thread.
 */
object FileRepository {
    @JvmField
    val EXTENSIONS = setOf(".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".html")

    /**
     * Stays null until the first full scan finishes, which tells "not loaded" apart from "no
     * files".
     */
    val allFiles = MutableStateFlow<List<FileData>?>(null)
    val recentFiles = MutableStateFlow<List<FileData>>(emptyList())
    val favoriteFiles = MutableStateFlow<List<FileData>>(emptyList())
    /** All files, for the search tab. */
    val files = MutableStateFlow<List<FileData>>(emptyList())

    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    private fun load(work: () -> Unit, onDone: (() -> Unit)?) {
        worker.execute {
            try {
                work()
            } catch (e: Exception) {
                crash.CrashReporter.getInstance().log(e.message)
            }
            main.post { onDone?.invoke() }
        }
    }

    fun loadAllFiles(activity: Activity, onDone: (() -> Unit)?) {
        val context = activity.applicationContext
        load({
            val favourites = favouritePaths(context)
            val found = ArrayList<FileData>()
            // Walks the whole external storage tree, then sorts by last change, newest first.
            scan(Environment.getExternalStorageDirectory(), found, favourites)
            found.sortByDescending { it.modified }
            main.post {
                allFiles.value = found
                files.value = found
            }
        }, onDone)
    }

    fun loadRecentFiles(from: Context, onDone: (() -> Unit)?) {
        val context = from.applicationContext
        load({
            val favourites = favouritePaths(context)
            val list = ArrayList<FileData>()
            // Paths whose file is gone or unsupported are dropped, since toFileData returns null
            // for them.
            db(context).query("SELECT file_path FROM FileInstanceDB ORDER BY time_accessed DESC").use { c ->
                while (c.moveToNext()) toFileData(File(c.getString(0)), favourites)?.let { list.add(it) }
            }
            main.post { recentFiles.value = list }
        }, onDone)
    }

    fun loadFavoriteFiles(activity: Activity, onDone: (() -> Unit)?) {
        val context = activity.applicationContext
        load({
            val favourites = favouritePaths(context)
            // The order comes from the set, newest tag first, with duplicate paths already
            // removed.
            val list = favourites.mapNotNull { toFileData(File(it), favourites) }
            main.post { favoriteFiles.value = list }
        }, onDone)
    }

    /** Reloads every list; callback runs once all three are in. */
    fun refresh(activity: Activity, callback: (() -> Unit)? = null) {
        // The single worker runs these loads in order and the main handler runs posts in order, so
        // the favourites onDone runs after all three lists are set.
        loadAllFiles(activity, null)
        loadRecentFiles(activity, null)
        loadFavoriteFiles(activity, callback)
    }

    /** Records an opened file as the most recent one, and reloads the recent list. */
    @JvmStatic
    fun addRecent(context: Context, file: File) {
        // Runs on the caller's thread; file_size goes in as a double, which FileInstanceDao_Impl
        // reads back and truncates to a long.
        db(context).execSQL(
            "INSERT OR REPLACE INTO FileInstanceDB (file_name, file_path, file_size, time_accessed) VALUES (?, ?, ?, ?)",
            arrayOf<Any>(file.name, file.absolutePath, file.length().toDouble(), System.currentTimeMillis())
        )
        loadRecentFiles(context, null)
    }

    @JvmStatic
    fun db(context: Context) = FileDatabase.getRecentDatabase(context).openHelper.writableDatabase

    private fun favouritePaths(context: Context): LinkedHashSet<String> {
        val paths = LinkedHashSet<String>()
        // Null paths are skipped and repeated paths are kept once, and the set keeps the id DESC
        // order.
        db(context).query(
            "SELECT filePath FROM TagsFileInstanceDB WHERE tagName = ? ORDER BY id DESC",
            arrayOf<Any>(DashboardViewHelper.favoritesTabLabel)
        ).use { c -> while (c.moveToNext()) c.getString(0)?.let { paths.add(it) } }
        return paths
    }

    private fun scan(dir: File?, out: MutableList<FileData>, favourites: Set<String>) {
        // A null directory, or a listing that fails, adds nothing.
        val children = dir?.listFiles() ?: return
        for (f in children) {
            // Hidden entries are skipped, and so is the whole subtree of a hidden folder.
            if (f.name.startsWith(".")) continue
            if (f.isDirectory) scan(f, out, favourites) else toFileData(f, favourites)?.let { out.add(it) }
        }
    }

    private fun toFileData(f: File, favourites: Set<String>): FileData? {
        if (!f.isFile) return null
        val dot = f.name.lastIndexOf('.')
        // The extension is the text from the last dot: Report.PDF gives .pdf, archive.tar.gz gives
        // .gz, and README gives an empty string, which is rejected.
        val ext = if (dot < 0) "" else f.name.substring(dot).lowercase()
        if (ext !in EXTENSIONS) return null
        return FileData(f.name, f.absolutePath, ext, f.length(), f.lastModified(), f.absolutePath in favourites)
    }
}
