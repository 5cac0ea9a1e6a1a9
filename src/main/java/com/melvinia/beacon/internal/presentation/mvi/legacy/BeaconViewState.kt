/*
 * States shared by the beacon screens, with form-only states in a subclass.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

/** The state a beacon screen shows. */
abstract class BeaconViewState {
    object Idle : BeaconViewState()
    object Invalid : BeaconViewState()
    object Unsupported : BeaconViewState()
    data class Error(val throwable: Throwable) : BeaconViewState()
}

/** The state a beacon form shows. */
abstract class BaseBeaconViewState : BeaconViewState() {
    object Empty : BaseBeaconViewState()
    /**
     * Empty and Unchanged are objects distinct from Idle, so a when over states can tell them
     * apart.
     */
    object Unchanged : BaseBeaconViewState()
}
