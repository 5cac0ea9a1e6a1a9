package com.artifex.sonui.editor

import com.artifex.solib.SODocSaveListener

/**
 * Saves to newPath; SaveAsCompleteListener updates the paths and then calls listener.
 */
class SaveAsRunnable(val view: NUIDocView, val newPath: String, val listener: SODocSaveListener) : Runnable
{
    override fun run()
    {
        // save the doc to the new file
        // the callback will reload the new doc
        view.doc!!.saveTo(newPath, SaveAsCompleteListener(this))
    }
}
