package com.melvinia.beacon.internal.presentation.mvi.legacy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.d0_2

import event.Event
import holder.EventHolder
import mvi.BeaconEvent
import reducer.BeaconReducer

internal abstract class BaseBeaconViewStateReducer : BeaconReducer, DefaultLifecycleObserver {

    val viewState: d0_2<BeaconViewState> = d0_2()
    val eventHandler: EventHolder = EventHolder(11)

    fun postState(state: BeaconViewState) {
        this.viewState.k(state)
    }

    fun setState(state: BeaconViewState) {
        this.viewState.i(state)
    }

    /**
     * The cast assumes the event holder's liveData carries Event<BeaconEvent> values. Each call
     * wraps the event in a new Event.
     */
    @Suppress("UNCHECKED_CAST")
    fun postEvent(event: BeaconEvent) {
        (eventHandler.liveData as d0_2<Event<BeaconEvent>>).k(Event(event))
    }

    @Suppress("UNCHECKED_CAST")
    fun setEvent(event: BeaconEvent) {
        (eventHandler.liveData as d0_2<Event<BeaconEvent>>).i(Event(event))
    }
}
