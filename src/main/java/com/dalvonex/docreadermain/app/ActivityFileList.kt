/*
 * Hosts a file list fragment for one document type, and its companion turns a path and a name into
 * one file that FileOpener opens.
 */
package com.dalvonex.docreadermain.app

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalvonex.docreadermain.R
import com.selrivio.ads_module.CommonsMultiDexApplication
import files.FileOpener
import java.io.File

/**
 * Lists the indexed documents of the type named by extra "type" ("all" or an extension), and opens
 * documents for the whole app through [FileOpener] (the viewer, and the recents).
 */
class ActivityFileList : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated views pick it up.
        setTheme(if (CommonsMultiDexApplication.darkMode) R.style.DarkTheme else R.style.LightTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list)
        val type = intent.getStringExtra("type") ?: "all"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = if (type == "all") getString(R.string.all_documents) else type
        setSupportActionBar(toolbar)
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would create a new one and lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.file_list_container, FileListFragment.newInstance(type)).commit()
        }
    }

    companion object {
        /**
         * Opens a document. [path] is the file, or its folder when it names a directory or ends
         * with "/" (then [name] is the file in it).
         */
        @JvmStatic
        fun openFile(activity: Activity?, path: String?, name: String?) {
            // A null activity or a null path makes the call do nothing.
            if (activity == null || path == null) return
            var file = File(path)
            // For example, path "/sdcard/Docs/" with name "a.pdf" gives "/sdcard/Docs/a.pdf"; a
            // plain file path ignores name.
            if ((file.isDirectory || path.endsWith("/")) && name != null) file = File(path, name)
            Log.d("ActivityFileList", "open ${file.path}")
            FileOpener.open(activity, file.absolutePath, "activity_file_list")
        }

        @JvmStatic
        fun handleFile(activity: Activity?, path: String?, name: String?) = openFile(activity, path, name)

        /** Opens [recentName] in the folder [recentPath] (as a picker hands them back). */
        @JvmStatic
        fun openRecentFile(activity: Activity, recentPath: String?, recentName: String) {
            // With no folder, the name is used as the path; otherwise folder and name are joined
            // here, so openFile receives a full file path.
            openFile(activity, if (recentPath == null) recentName else File(recentPath, recentName).path, recentName)
        }
    }
}
