/*
 * Delivers a picked image Uri, possibly null, to the current view's listener, then clears it so it
 * fires once.
 */
package com.artifex.sonui.editor

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

class ImagePickResultCallback() : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val view = NUIDocView.currentNUIDocView()
        view!!.selectImageListener?.onImageSelected(result)
        view.selectImageListener = null
    }
}
