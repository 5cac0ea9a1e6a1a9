package com.dalvonex.docreadermainV2.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import models.TemplateItem
import repository.TemplateRepository

class TemplateViewModel(
    private val repository: TemplateRepository,
    private val context: Context
) : ViewModel() {

    /**
     * Starts empty, and templatesLiveData holds no value until one is posted.
     */
    var templates: List<TemplateItem> = ArrayList()

    val templatesLiveData = MutableLiveData<List<TemplateItem>>()

}
