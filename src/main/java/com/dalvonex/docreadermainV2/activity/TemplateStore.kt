/*
 * saveTemplateList hands the list to a TemplateRepository built on the app context. It runs on the
 * IO dispatcher, so a main-thread caller suspends instead of blocking.
 */
package com.dalvonex.docreadermainV2.activity

import com.dalvonex.docreadermain.app.DocReaderApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TemplateItem
import repository.TemplateRepository

/** Keeps the template list the gallery shows in the local cache. */
suspend fun saveTemplateList(list: List<TemplateItem>) = withContext(Dispatchers.IO) {
    TemplateRepository(DocReaderApplication.appContext).save(list)
}
