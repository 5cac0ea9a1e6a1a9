package com.dalvonex.docreadermain.app

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter
import base.BaseActivity
import data.FileRepository
import files.FileOpener

/**
 * The device's documents of one type (extra "type": "all" or an extension such as "pdf"); a tap
 * opens the file.
 */
class ActivityFileList : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        setContentView(list)
        val type = intent.getStringExtra("type") ?: "all"
        FileRepository.loadAllFiles(this) {
            val files = FileRepository.allFiles.value.orEmpty().filter { type == "all" || it.extension == ".$type" }
            list.adapter = FileListAdapter(true, false, files, object : FileListAdapter.FileItemListener {
                override fun onItemClick(index: Int) = FileOpener.open(this@ActivityFileList, files[index].path, "activity_file_list")
            })
        }
    }

    companion object {
        @JvmStatic
        fun openFile(activity: Activity?, path: String?, name: String?) {
            FileOpener.open(activity, path, "activity_file_list")
        }

        @JvmStatic
        fun handleFile(activity: Activity?, path: String?, name: String?) = openFile(activity, path, name)

        @JvmStatic
        fun openRecentFile(activity: Activity, recentPath: String?, recentName: String) = openFile(activity, recentPath, recentName)
    }
}
