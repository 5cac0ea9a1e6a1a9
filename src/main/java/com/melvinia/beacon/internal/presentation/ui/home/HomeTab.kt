package com.melvinia.beacon.internal.presentation.ui.home

/** The tabs of the beacon's home screen: Answers (the docs) and Ask (chat or message). */
enum class HomeTab { ANSWER, ASK }
