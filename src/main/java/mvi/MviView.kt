/*
 * Connects a view to an MviReducer. BeaconViewModel passes actions straight to the reducer. bind
 * hands the reducer the scope, then starts two coroutines that forward each state to render and
 * each event to onEvent. Every call to bind launches two more collectors, so binding twice
 * delivers each state twice.
 */
package mvi

import android.os.Parcelable
import com.melvinia.common.mvi.MviReducer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A view that renders an MVI reducer's states and acts on its events, and sends it actions through [viewModel]. */
interface MviView {
    val viewModel: BeaconViewModel

    fun render(state: Parcelable)

    fun onEvent(event: Any)
}

/** Hands a view's actions to its reducer, and the reducer's states and events to the view. */
class BeaconViewModel(private val reducer: MviReducer<*, *, *>) {

    /**
     * The cast removes the reducer's action type, so any object is accepted here and its type is
     * checked only where the reducer uses it.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(action: Any) = (reducer as MviReducer<Any, *, *>).dispatch(action)

    /** Starts showing the reducer's states and events in [view], in [scope] (usually the main thread's). */
    fun bind(view: MviView, scope: CoroutineScope) {
        reducer.viewModelScope = scope
        scope.launch { reducer.states.collect { view.render(it) } }
        scope.launch { reducer.events.collect { view.onEvent(it as Any) } }
    }
}
