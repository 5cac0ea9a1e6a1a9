/*
 * Turns a suspend block into a coroutine body that logs any exception through Logger instead of
 * failing the scope. It also gives reducer states a describeContents of 0.
 */
package mvisupport

import android.os.Parcelable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import logging.Logger

/** Runs [block], logging instead of throwing what it throws (cancellation goes on). */
fun safely(block: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the scope still stops the work instead of being logged as a
        // failure.
        throw e
    } catch (e: Exception) {
        Logger.log("Reducer work failed", e)
    }
}

/** A reducer state: parcelable, written field by field by each state. */
abstract class ParcelableState : Parcelable {
    override fun describeContents() = 0
}
