/*
 * Turns each ReducerEvent into its event payload, so collectors see the payloads in the order they
 * were emitted.
 */
package flows

import events.ReducerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map

/** Turns a reducer's event buffer into the flow of events its view collects. */
object FlowFactory {
    fun create(flow: SharedFlow<ReducerEvent>): Flow<Any?> = flow.map { it.event }
}
