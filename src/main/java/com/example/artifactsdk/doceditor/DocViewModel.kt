/*
 * Application-scoped view model whose init builds editor state flows, a one-slot channel and a
 * map, starting from the NONE tab and visible progress.
 */
package com.example.artifactsdk.doceditor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

class DocViewModel(context: Application) : AndroidViewModel(context) {

    // Editor state holders are built here but not kept.
    init {
        val docEditBottomTabs = BottomTabsList.NONE
        MutableStateFlow(ProgressStatus.VISIBLE)
        MutableStateFlow(Pair(docEditBottomTabs, false))
        MutableStateFlow(Pair(docEditBottomTabs, false))
        // With capacity one, a single send can finish before anything receives it.
        Channel<Any?>(1)
        MutableStateFlow("")
        EditorViewType.DOC_FILE
        LinkedHashMap<String, Any>()
    }
}
