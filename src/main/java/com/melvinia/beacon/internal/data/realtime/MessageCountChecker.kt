/*
 * Polls the message count on a background scope every waitPeriodInMilli, 30 seconds by default,
 * and calls the stored refresh callback after each successful check. start replaces the callback
 * and cancels any earlier loop before launching a new one; stop cancels the loop. Errors for which
 * the chat error handler returns true end polling; other errors are logged and retried next cycle.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import usecase.MessageCountCheckerUseCase

internal class MessageCountChecker(
    private val messageCountCheckerUseCase: MessageCountCheckerUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    ioContext: CoroutineContext = Dispatchers.IO,
    private var timer: Job = Job(),
    private val waitPeriodInMilli: Long = 30_000,
) {

    /**
     * Only logs exceptions that escape the launched loop.
     */
    private val logExceptionHandler = CoroutineExceptionHandler { _, exception ->
        timber.log.Timber.e(exception, "MessageCountChecker Coroutine ExceptionHandler Caught $exception")
    }
    private val backgroundScope: CoroutineScope = CoroutineScope(ioContext + logExceptionHandler)
    private var pusherRefreshCallback: () -> Unit = {}

    // Checks the message count, refreshes the connection and repeats after the wait period.
    private suspend fun recursiveMessageCountCheck() {
        try {
            messageCountCheckerUseCase.execute()
            pusherRefreshCallback()
        } catch (error: Throwable) {
            if (chatErrorHandler.handleChatMissingOrIgnore(error)) {
                // This cancels the loop's own job, so the following delay throws cancellation and
                // the loop ends there.
                stop()
            } else {
                timber.log.Timber.d("Ignoring Error checking the message count as we'll try again in soon. ${error.message}")
            }
        }
        delay(waitPeriodInMilli)
        recursiveMessageCountCheck()
    }

    fun start(pusherRefresh: () -> Unit) {
        pusherRefreshCallback = pusherRefresh
        // Cancelling first keeps a single loop running even when start is called twice.
        timer.cancel(null)
        timer = backgroundScope.launch {
            recursiveMessageCountCheck()
        }
    }

    fun stop() {
        if (timer.isActive) {
            timer.cancel(null)
        }
    }
}
