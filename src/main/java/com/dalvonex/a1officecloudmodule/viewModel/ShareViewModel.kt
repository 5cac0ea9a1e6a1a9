/*
 * Holds a repository and a REST service beside an observable holder for the outcome of a file
 * upload.
 */
package com.dalvonex.a1officecloudmodule.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalvonex.a1officecloudmodule.model.sharemodel.UploadFileResp
import com.dalvonex.a1officecloudmodule.retrofit.RestServices

import resource.Resource

import repository.Repository

class ShareViewModel(
    val repository: Repository,
    val restServices: RestServices
) : ViewModel() {
    /**
     * Observers receive each Resource value posted here for an upload.
     */
    val uploadResult = MutableLiveData<Resource<UploadFileResp>>()
}
