/*
 * Factories in which every invocation makes a new flow for a reducer. The state flow replays one
 * value, so a collector that joins late gets the latest state at once. The event and action flows
 * replay nothing and buffer up to 12 values beyond their subscribers.
 */
package reducer

import android.os.Parcelable
import com.melvinia.common.mvi.StateRestorable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** A reducer state as its state flow carries it. */
class ReducerState(val state: Parcelable)

/** Makes a reducer's state flow: it replays the latest state, starting with the initial one. */
class StateProducer(private val reducer: StateRestorable<*, *, *>) : () -> MutableSharedFlow<ReducerState> {
    /**
     * With replay 1 this tryEmit succeeds, so the initial state is in place before anyone
     * collects.
     */
    override fun invoke() = MutableSharedFlow<ReducerState>(replay = 1).apply { tryEmit(ReducerState(reducer.getInitialState())) }
}

/** Makes a reducer's flow of view events. */
class EventProducer(private val reducer: StateRestorable<*, *, *>) : () -> MutableSharedFlow<Any?> {
    override fun invoke() = MutableSharedFlow<Any?>(extraBufferCapacity = 12)
}

/** Makes a reducer's flow of actions, collected in [scope] when one is given. */
class ActionProducer(private val scope: CoroutineScope?, private val reducer: StateRestorable<*, *, *>) : () -> MutableSharedFlow<Any?> {
    override fun invoke() = MutableSharedFlow<Any?>(extraBufferCapacity = 12)
}

/** A reducer's source of events loaded from [urlLoader]. */
class ReducerEventSource(val urlLoader: Any, val reducer: StateRestorable<*, *, *>)
