/*
 * Reducer contract whose defaults chain together: restoreState calls setState, and handleAction
 * calls reduce, which does nothing unless overridden.
 */
package com.melvinia.common.mvi

import android.os.Parcelable

/** What an MVI reducer implements: its initial state, how it reduces actions, and how a state is restored. */
interface StateRestorable<A, S : Parcelable, E> {
    fun getInitialState(): S

    fun setState(state: S)

    fun restoreState(state: S) = setState(state)

    fun reduce(action: A, state: S) {}

    fun handleAction(action: A, previousState: S) = reduce(action, previousState)
}
