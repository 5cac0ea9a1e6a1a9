package com.selrivio.subs_module.model

/** The backend's plain `{message}` answer; the same class as the a1pass module's. */
typealias RetrofitGeneralResponse = com.example.a1pass.retrofit.RetrofitGeneralResponse
