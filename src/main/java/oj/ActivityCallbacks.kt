package oj

import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity
import data.FileRepository

/** The dashboard's side of ReaderHolder: after a file is opened, the recent list is reloaded. */
class ActivityCallbacks(val activity: FormatDashboardActivity) {
    fun onFileOpened(path: String?) {
        FileRepository.loadRecentFiles(activity, null)
    }
}
