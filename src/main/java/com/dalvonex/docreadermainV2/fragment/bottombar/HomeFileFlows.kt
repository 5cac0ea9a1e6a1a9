/*
 * Each observe function collects one FileRepository flow, suspending until the flow completes or
 * the coroutine is cancelled, so it belongs in a scope tied to the fragment. Every emission calls
 * refreshFiles(true), but only while the fragment has a view. Values arriving before the view
 * exists or after it is destroyed are dropped.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.content.Intent
import android.view.View
import com.dalvonex.docreadermainV2.activity.DocumentActivity
import data.FileRepository

// The Home tab follows the three lists of FileRepository: each new value redraws the tab shown.

suspend fun observeAllFiles(frag: FormatHomeFrag) {
    // Only this flow also drops null values, so an unset list doesn't trigger a redraw.
    FileRepository.allFiles.collect { if (it != null && frag.view != null) frag.refreshFiles(true) }
}

suspend fun observeRecentFiles(frag: FormatHomeFrag) {
    FileRepository.recentFiles.collect { if (frag.view != null) frag.refreshFiles(true) }
}

suspend fun observeFavoriteFiles(frag: FormatHomeFrag) {
    FileRepository.favoriteFiles.collect { if (frag.view != null) frag.refreshFiles(true) }
}

/** "View all" opens the All Documents screen. */
fun viewAllListener(frag: FormatHomeFrag) = View.OnClickListener {
    val intent = Intent(frag.requireContext(), DocumentActivity::class.java)
    // The title extra is what the DocumentActivity receives as its screen title.
    intent.putExtra("title", "All Documents")
    frag.startActivity(intent)
}
