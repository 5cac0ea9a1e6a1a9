/*
 * Prints a document after it is saved to path. On status 0, the saved file goes to the PDF print
 * helper, which runs PrintCompletionRunnable when finished; any other status only runs onDone.
 */
package com.artifex.sonui.editor

import com.artifex.solib.BytesLoader
import com.artifex.solib.SODocSaveListener
import helpers.StringUtils
import java.io.File

class PrintSaveListener(val view: NUIDocView, val path: String, val onDone: Runnable?) : SODocSaveListener
{
    override fun onComplete(status: Int, errorCode: Int)
    {
        if (status == 0)
        {
            // print the file
            val file = File(view.session.getFileState().openedPath)
            var filename = file.name

            // The job name is forced to a .pdf extension only when the user's file is not already
            // a PDF.
            val isPDF = BytesLoader.getExtension(view.session.userPath).equals("pdf", true)
            if (!isPDF)
                filename = StringUtils.ensureExtension(filename, ".pdf")

            val helper = PrintHelperPdf()
            helper.setPrintName(filename)
            helper.printPDF(view.context, path, PrintCompletionRunnable(this))
        }
        else
        {
            if (onDone != null)
                onDone!!.run()
        }
    }
}
