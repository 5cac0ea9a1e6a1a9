package com.example.artifactsdk.doceditor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import channels.ChannelBuilder
import io.grpc.u_2

class DocViewModel(context: Application) : AndroidViewModel(context) {

    // Editor state holders are built here but not kept.
    init {
        // Both pairs start with NONE and false.
        val docEditBottomTabs = BottomTabsList.NONE
        u_2.a(ProgressStatus.VISIBLE)
        u_2.a(Pair(docEditBottomTabs, false))
        u_2.a(Pair(docEditBottomTabs, false))
        // Results here are discarded, so only the calls themselves have effect.
        ChannelBuilder.create(1, null, 6)
        u_2.a("")
        EditorViewType.DOC_FILE
        LinkedHashMap<String, Any>()
    }
}
