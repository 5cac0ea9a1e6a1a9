package com.melvinia.common.mvi

import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import reducer.ChatRatingAction
import reducer.ChatRatingState
import reducer.EventProducer
import reducer.ReducerParams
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
     * Must be assigned before any pushEvent call with a null scope, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelScope: CoroutineScope
    private val eventSource = config.urlLoader?.let { ChatRatingState(urlLoader = it, reducer = this) }
    private val actionFlow by lazy(ChatRatingAction(scope = null, reducer = this))
    val config: ReducerOptions = config.options
    private val stateFlow by lazy(StateProducer(this))
    private val eventFlow by lazy(EventProducer(this))
    private val store = ReducerStore(12, 0)
    private val stateStore = FlowFactory.create(store.flow.asSharedFlow())

    @Suppress("UNCHECKED_CAST")
    fun getCurrentState(): S {
        // Throws NoSuchElementException while the replay cache is empty; the cast is unchecked, so
        // a wrong state type fails where the result is used.
        return stateFlow.replayCache.last().state as S
    }

    fun E.sendEvent() {
        // Passes no scope, so the event is launched in viewModelScope.
        return pushEvent(this, null)
    }

    // Falls back to viewModelScope when no scope is given
    fun pushEvent(viewEvent: E, scope: CoroutineScope?) {
        (scope ?: viewModelScope).launch {
            store.flow.tryEmit(ReducerEvent(viewEvent))
        }
    }

    abstract fun getReducerName(): String
}
