/*
 * A single sealed action that carries the two screen identifiers needed to navigate.
 */
package actions

import viewaction.ViewAction

/** Go from the beacon screen [source] to the custom destination [target]. */
sealed class NavigateAction : ViewAction {
    data class Navigate(val source: String, val target: String) : NavigateAction()
}
