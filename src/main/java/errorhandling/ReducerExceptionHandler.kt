/*
 * Coroutine exception handler for a reducer's work. An uncaught throwable is logged and then
 * posted to the reducer as BeaconViewState.Error, which replaces the current state.
 */
package errorhandling

import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger

/** Shows what a reducer's work threw as the screen's Error state. */
internal class ReducerExceptionHandler(private val reducer: BaseBeaconViewStateReducer) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * It is keyed as CoroutineExceptionHandler, so coroutines launched with this element in their
     * context send their uncaught exceptions here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e(exception, "Reducer work failed")
        reducer.postState(BeaconViewState.Error(exception))
    }
}
