/*
 * Marker interfaces without members that type what MVI screens send and receive. Every
 * BeaconEffect is also a BeaconEvent, and Nothing is one shared effect object carrying no data.
 */
package mvi

/** What a beacon screen is told to do by its view. */
interface BeaconIntent

/** What a beacon form or conversation screen is told to do by its view. */
interface BeaconAction

/** A one-time thing a beacon screen's view is told, e.g. to close. */
interface BeaconEvent

/** A one-time thing a beacon screen's view does, e.g. open the file picker. */
interface BeaconEffect : BeaconEvent {
    object Nothing : BeaconEffect
}
