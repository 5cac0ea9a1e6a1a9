/*
 * Runs after printing: deletes the file at the listener's path, then runs the optional onDone
 * callback.
 */
package com.artifex.sonui.editor

import com.artifex.solib.BytesLoader

class PrintCompletionRunnable(val owner: PrintSaveListener) : Runnable
{
    override fun run()
    {
        BytesLoader.deleteFile(owner.path)
        if (owner.onDone != null)
            owner.onDone!!.run()
    }
}
