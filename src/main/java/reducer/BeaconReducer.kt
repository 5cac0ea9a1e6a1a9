/*
 * Every reduce overload has an empty default, so a screen overrides only the kinds it handles.
 * handleAction narrows the state to BaseBeaconViewState, using BaseBeaconViewState.Empty when the
 * state is of any other type, and then calls the action overload.
 */
package reducer

import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewState
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import mvi.BeaconAction
import mvi.BeaconIntent
import viewaction.ViewAction

/** A beacon screen's reducer: each screen reduces the kind of action its view sends. */
interface BeaconReducer {
    fun reduce(intent: BeaconIntent, context: BeaconViewState) {}

    fun handleAction(action: BeaconAction, previousState: BeaconViewState) =
        reduce(action, previousState as? BaseBeaconViewState ?: BaseBeaconViewState.Empty)

    fun reduce(action: BeaconAction, state: BaseBeaconViewState) {}

    fun reduce(action: ViewAction, state: BeaconViewState) {}
}
