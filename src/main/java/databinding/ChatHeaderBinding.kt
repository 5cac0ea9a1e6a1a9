/*
 * Caches the chat header's child views, found by id under a `MotionLayout` root. The constructor
 * is private, so `bind` is the only way in. Every property is set at construction, so all lookups
 * run once, in declaration order, when `bind` is called, and the root must already hold the
 * inflated header.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.common.widget.AvatarView
import com.melvinia.beacon.ui.R

/** The views of the chat header layout (hs_beacon_chat_header). */
class ChatHeaderBinding private constructor(val root: MotionLayout) {
    /**
     * Each lookup is cast to the declared property type, so a view of another class under that id
     * throws ClassCastException when `bind` runs.
     */
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val exitButton: ImageView = root.findViewById(R.id.exitButton)
    val headerAvatars: AgentsView = root.findViewById(R.id.headerAvatars)
    val title: TextView = root.findViewById(R.id.title)
    val subtitle1: TextView = root.findViewById(R.id.subtitle1)
    val assignedAgentName: TextView = root.findViewById(R.id.assignedAgentName)
    val assignedAgentAvatar: AvatarView = root.findViewById(R.id.assignedAgentAvatar)
    val headerBackground: View = root.findViewById(R.id.headerBackground)
    val avatarsBackground: View = root.findViewById(R.id.avatarsBackground)
    val backgroundShape: View = root.findViewById(R.id.backgroundShape)

    companion object {
        fun bind(root: MotionLayout) = ChatHeaderBinding(root)
    }
}
