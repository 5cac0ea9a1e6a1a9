package oj

import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

/**
 * The dashboard's side of ReaderHolder. Nothing is left for it after an open: FileOpener records
 * the file through FileRepository.addRecent, which reloads the recent list itself.
 */
class ActivityCallbacks(val activity: FormatDashboardActivity)
