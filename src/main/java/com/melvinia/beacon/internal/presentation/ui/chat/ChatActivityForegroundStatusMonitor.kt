/*
 * Records whether the observed lifecycle is between onResume and onPause, exposing this read-only
 * and logging each change.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import logging.Logger

internal class ChatActivityForegroundStatusMonitor : DefaultLifecycleObserver {
    /**
     * False until the first onResume.
     */
    var isForeground = false
        private set

    override fun onResume(owner: LifecycleOwner) {
        isForeground = true
        Logger.log("ChatActivity in foreground")
    }

    override fun onPause(owner: LifecycleOwner) {
        isForeground = false
        Logger.log("ChatActivity in background")
    }

}
