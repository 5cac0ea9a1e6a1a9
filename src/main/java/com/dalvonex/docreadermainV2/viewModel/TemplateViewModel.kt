package com.dalvonex.docreadermainV2.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvonex.docreadermain.app.DocReaderApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import model.TemplateUpdater
import model.TemplateItem
import repository.TemplateRepository

class TemplateViewModel(
    private val repository: TemplateRepository,
    private val context: Context
) : ViewModel() {
    /** The form the default ViewModel factory builds. */
    constructor() : this(TemplateRepository(DocReaderApplication.appContext), DocReaderApplication.appContext)

    /**
     * Starts empty, and templatesLiveData holds no value until one is posted.
     */
    var templates: List<TemplateItem> = ArrayList()

    val templatesLiveData = MutableLiveData<List<TemplateItem>>()

    private val lock = Mutex()
    private var extension = ""

    /** The remote list when the cached one is older than maxAgeMs (or when the cache cannot serve), else the cache. */
    suspend fun fetchTemplatesIfStale(now: Long, lastUpdate: Long, maxAgeMs: Int, ext: String, updater: TemplateUpdater) =
        withContext(Dispatchers.IO) {
            lock.withLock {
                extension = ext
                val cached = repository.cached(ext)
                val list = if (now - lastUpdate > maxAgeMs || cached.isEmpty()) {
                    runCatching { repository.fetchRemote(ext).also { updater.onUpdated(context, now) } }.getOrDefault(cached)
                } else cached
                publish(list)
            }
        }

    /** Shows the cached list again (downloads may have changed it). */
    fun refreshTemplates(ext: String) {
        viewModelScope.launch(Dispatchers.IO) {
            lock.withLock {
                extension = ext
                repository.cached(ext).takeIf { it.isNotEmpty() }?.let { publish(it) }
            }
        }
    }

    fun saveDownloadedTemplate(id: String, localUri: String?) {
        templates = templates.map { if (it.id == id) it.copy(thumbnail = localUri) else it }
        templatesLiveData.value = templates
        viewModelScope.launch(Dispatchers.IO) { repository.setFileUri(id, localUri) }
    }

    val onCreateTemplateFileAsync = FileCreation { position -> repository.createFromTemplate(templates[position]) }
    val onCreateFileAsync = FileCreation { repository.createBlank(extension) }

    private fun publish(list: List<TemplateItem>) {
        templates = list
        templatesLiveData.postValue(list)
    }

    /** Makes a file off the main thread, then hands its path (null on failure) to onDone on the main thread. */
    inner class FileCreation(private val work: (Int) -> String) {
        fun call(position: Int, onDone: (String?) -> Unit) {
            viewModelScope.launch {
                onDone(withContext(Dispatchers.IO) { runCatching { work(position) }.getOrNull() })
            }
        }
    }
}
