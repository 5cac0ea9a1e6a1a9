/*
 * A keyboard-visibility listener that dispatches on the id given at construction; only id 7 is
 * handled, and any other id ignores the change.
 */
package listeners

import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderEvent
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView

/** Told when the keyboard shows or hides; [id] picks what [owner] does then. */
internal class AgentViewChangeListener(private val owner: Any, private val id: Int) {
    fun onKeyboardChanged(shown: Boolean) {
        when (id) {
            // the chat header collapses while the keyboard shows
            7 -> (owner as ChatHeaderView).onEvent(if (shown) ChatHeaderEvent.Collapse else ChatHeaderEvent.Expand)
        }
    }
}
