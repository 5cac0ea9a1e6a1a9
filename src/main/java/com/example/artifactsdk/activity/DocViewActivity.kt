/*
 * onCreate builds the editor view in code and wires its config, save hooks and listeners. It then
 * starts the view either on a session kept across a configuration change or on the intent's
 * document. The session is handed back through onRetainCustomNonConfigurationInstance, so a
 * recreated activity reuses the open document instead of reloading it. DocSaveHandlers supplies
 * the host's save flows. Save As asks for a name beside the current file, custom save writes under
 * the same name into a given folder, and post-save completes at once.
 */
package com.example.artifactsdk.activity

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import com.artifex.solib.ArDkDoc
import com.artifex.sonui.editor.BaseActivity
import com.artifex.sonui.editor.ConfigOptions
import com.artifex.sonui.editor.NUIDocView
import com.artifex.sonui.editor.R
import com.artifex.sonui.editor.SODocSession
import com.artifex.sonui.editor.SOCustomSaveComplete
import com.artifex.sonui.editor.SOSaveAsComplete
import com.artifex.sonui.editor.Utilities
import java.io.File

/**
 * Hosts the editor for the document named by the intent: its data Uri, or else the filePath extra.
 * The title is the appName extra until the document's name is known.
 */
class DocViewActivity : BaseActivity() {

    lateinit var nuiDocView: NUIDocView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title changes only when appName is present; otherwise the activity's default stays.
        intent.getStringExtra("appName")?.let { title = it }
        val view = NUIDocView(this)
        nuiDocView = view
        view.mDocCfgOptions = ConfigOptions()
        view.mDataLeakHandlers = DocSaveHandlers(view)
        // Any state callback from the view finishes the activity.
        view.mDocStateListener = NUIDocView.DocStateListener { finish() }
        // This listener is used only to report a password-protected document and close.
        view.mDocumentListener = NUIDocView.DocumentListener {
            Utilities.showMessageAndFinish(this, getString(R.string.sodk_editor_error),
                getString(R.string.sodk_editor_password_protected))
        }
        setContentView(view)
        // Non-null only on a recreation where the previous instance returned a session.
        val kept = lastCustomNonConfigurationInstance as? SODocSession
        if (kept != null)
            view.start(kept)
        else
            view.start(intent.data ?: intent.getStringExtra("filePath")?.let { Uri.fromFile(File(it)) })
    }

    /** The open document is kept when the activity is recreated (rotation). */
    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any? = nuiDocView.mSession

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to the editor view instead of the default finish.
        nuiDocView.goBack()
    }
}

/** The host's save hooks: Save As asks for a file name beside the user's file and saves through the editor. */
class DocSaveHandlers(val view: NUIDocView) : NUIDocView.DataLeakHandlers {

    override fun saveAsHandler(fileName: String, doc: ArDkDoc, done: SOSaveAsComplete) {
        // The user's path wins over the opened path when set; the new name is placed in that
        // file's directory.
        val folder = File(view.mFileState.userPath ?: view.mFileState.openedPath).parentFile
        val input = EditText(view.context)
        input.setText(fileName)
        AlertDialog.Builder(view.context, R.style.sodk_editor_alert_dialog_style)
            .setTitle(R.string.sodk_editor_file_name)
            .setView(input)
            .setPositiveButton(R.string.sodk_editor_save) { _, _ ->
                val path = File(folder, input.text.toString()).path
                // The hook must accept the chosen path first; on false nothing is saved.
                if (done.onFilenameSelected(path))
                    // done learns the editor's result code together with the path once the save
                    // finishes.
                    view.saveTo(path) { result, _ -> done.onComplete(result, path) }
            }
            .setNegativeButton(R.string.sodk_editor_cancel, null)
            .show()
    }

    override fun postSaveHandler(done: SOSaveAsComplete) {
        // Completes immediately with result 0 and an empty path, doing no post-save work.
        done.onComplete(0, "")
    }

    /** Saves under the same name into the folder customDocData names. */
    override fun customSaveHandler(fileName: String, doc: ArDkDoc, customDocData: String, done: SOCustomSaveComplete) {
        // customDocData is used as a folder, and the file keeps its current name inside it.
        val path = File(customDocData, fileName).path
        doc.saveTo(path) { result, _ -> done.onComplete(result, path, false) }
    }
}
