/*
 * Base reducer that keeps one LiveData view state and one event channel, and routes whatever the
 * view sends to the matching reduce or handleAction call. The current state is read at dispatch
 * time and is Idle until a state has been set. The set variants write at once when called on the
 * main thread and post otherwise, while the post variants always post, so their value lands later
 * on the main thread.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData

import event.Event
import holder.EventHolder
import mvi.BeaconAction
import mvi.BeaconEffect
import mvi.BeaconEvent
import mvi.BeaconIntent
import reducer.BeaconReducer
import viewaction.ViewAction

internal abstract class BaseBeaconViewStateReducer : BeaconReducer, DefaultLifecycleObserver {

    val viewState: MutableLiveData<BeaconViewState> = MutableLiveData()
    val eventHandler: EventHolder = EventHolder(11)

    fun postState(state: BeaconViewState) {
        this.viewState.postValue(state)
    }

    fun setState(state: BeaconViewState) {
        // LiveData allows a direct value write only on the main thread, so other threads fall back
        // to postValue.
        if (Looper.myLooper() == Looper.getMainLooper()) viewState.value = state else viewState.postValue(state)
    }

    @Suppress("UNCHECKED_CAST")
    fun postEvent(event: BeaconEvent) {
        (eventHandler.liveData as MutableLiveData<Event<BeaconEvent>>).postValue(Event(event))
    }

    @Suppress("UNCHECKED_CAST")
    fun setEvent(event: BeaconEvent) {
        (eventHandler.liveData as MutableLiveData<Event<BeaconEvent>>).let { if (Looper.myLooper() == Looper.getMainLooper()) it.value = Event(event) else it.postValue(Event(event)) }
    }

    /**
     * Effects go out on the same event channel as events, posted rather than set.
     */
    fun sendEffect(effect: BeaconEffect) = postEvent(effect)

    /** Reduces what the view sends against the current state, by the kind of action it is. */
    fun dispatch(action: Any) {
        // An action that is none of the three kinds below is dropped without any state change.
        val state = viewState.value ?: BeaconViewState.Idle
        when (action) {
            is BeaconIntent -> reduce(action, state)
            is BeaconAction -> handleAction(action, state)
            is ViewAction -> reduce(action, state)
        }
    }
}
