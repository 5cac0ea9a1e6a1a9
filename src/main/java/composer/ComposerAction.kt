/*
 * The composer's only action, which carries the current draft text.
 */
package composer

import mvi.BeaconAction

/** What the message composer is told. */
sealed class ComposerAction : BeaconAction {
    data class Draft(val value: String) : ComposerAction()
}
