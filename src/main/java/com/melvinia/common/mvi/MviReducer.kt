/*
 * Base reducer that keeps view state in a replayed flow and routes view events through a shared
 * store. setState and updateState emit into the state flow, and getCurrentState reads its last
 * replayed value. dispatch passes an action with that state to handleAction. pushEvent launches on
 * the given scope, or on viewModelScope, and emits into the store that events exposes.
 * viewModelScope is lateinit, so it must be assigned before events are pushed without a scope.
 */
package com.melvinia.common.mvi

import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import reducer.ActionProducer
import reducer.EventProducer
import reducer.ReducerEventSource
import reducer.ReducerParams
import reducer.ReducerState
import reducer.StateProducer
import flows.FlowFactory
import options.ReducerOptions
import events.ReducerEvent
import store.ReducerStore

abstract class MviReducer<A, S : Parcelable, E>(
    config: ReducerParams
) : StateRestorable<A, S, E>,
    DefaultLifecycleObserver {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelScope: CoroutineScope
    private val eventSource = config.urlLoader?.let { ReducerEventSource(urlLoader = it, reducer = this) }
    private val actionFlow by lazy(ActionProducer(scope = null, reducer = this))
    val config: ReducerOptions = config.options
    private val stateFlow by lazy(StateProducer(this))
    private val eventFlow by lazy(EventProducer(this))
    private val store = ReducerStore(12, 0)
    private val stateStore = FlowFactory.create(store.flow.asSharedFlow())

    @Suppress("UNCHECKED_CAST")
    fun getCurrentState(): S {
        // If nothing has been replayed yet, last() throws NoSuchElementException.
        return stateFlow.replayCache.last().state as S
    }

    fun sendEvent(event: E) {
        return pushEvent(event, null)
    }

    // Falls back to viewModelScope when no scope is given
    fun pushEvent(viewEvent: E, scope: CoroutineScope?) {
        (scope ?: viewModelScope).launch {
            // tryEmit never suspends; its Boolean result is discarded here.
            store.flow.tryEmit(ReducerEvent(viewEvent))
        }
    }

    abstract fun getReducerName(): String

    val currentState: S
        /**
         * Renames the JVM getter so it does not clash with the explicit getCurrentState()
         * function.
         */
        @JvmName("currentState") get() = getCurrentState()

    val reducerScope: CoroutineScope
        get() = viewModelScope

    /** The states for the view to render, the latest first. */
    @Suppress("UNCHECKED_CAST")
    val states: Flow<S>
        get() = stateFlow.map { it.state as S }

    /** The view events, as they are sent. */
    @Suppress("UNCHECKED_CAST")
    val events: Flow<E>
        get() = stateStore.map { it as E }

    /**
     * Final, so every state change from subclasses goes through this single emit into the state
     * flow.
     */
    final override fun setState(state: S) {
        stateFlow.tryEmit(ReducerState(state))
    }

    fun updateState(state: S) = setState(state)

    /** Reduces [action] against the current state. */
    fun dispatch(action: A) = handleAction(action, getCurrentState())
}
