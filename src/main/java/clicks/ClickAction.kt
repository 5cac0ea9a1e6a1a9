/*
 * Dispatches a click by id: id 6 sends Exit to the chat header view's model, and any other id does
 * nothing.
 */
package clicks

import android.view.View
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderAction
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView

/** A click listener whose [id] picks what a click on [owner]'s view does. */
internal class ClickAction(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The owner is cast inside each case, so id 6 must be paired with a ChatHeaderView owner
        // or the click fails.
        when (id) {
            // the chat header's exit button
            6 -> (owner as ChatHeaderView).viewModel.dispatch(ChatHeaderAction.Exit)
        }
    }
}
