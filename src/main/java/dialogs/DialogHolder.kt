/*
 * A process-wide slot for one dialog reference, read and replaced by whoever uses it.
 */
package dialogs

import androidx.appcompat.app.AlertDialog

/** The storage-access dialog on screen, if any. */
object DialogHolder {
    var dialog: AlertDialog? = null
}
