/*
 * Wraps one MutableSharedFlow. replay goes first, as that constructor expects, and a full buffer
 * makes emit suspend.
 */
package store

import events.ReducerEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/** The buffer of a reducer's view events: [bufferCapacity] events wait for slow collectors, [replay] are replayed. */
class ReducerStore(bufferCapacity: Int, replay: Int) {
    val flow = MutableSharedFlow<ReducerEvent>(replay, bufferCapacity)
}
