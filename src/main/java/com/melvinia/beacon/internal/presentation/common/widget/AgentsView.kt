/*
 * Renders agents as a row of avatar views, rebuilding the row from scratch on each call. The
 * config caps how many avatars show.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import mapping.AgentList

/** The available agents' avatars in a row; in the header at most three. */
class AgentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    sealed interface Config {
        /**
         * HEADER shows at most three avatars; FULL has no practical limit.
         */
        enum class AdaptiveMode(val maxAgents: Int) : Config { HEADER(3), FULL(Int.MAX_VALUE) }
    }

    var config: Config = Config.AdaptiveMode.FULL

    fun renderAgents(agents: AgentList) {
        // Clears the old avatars first, so repeated calls do not stack rows.
        removeAllViews()
        // A config that is not an AdaptiveMode falls back to no limit. With HEADER and five
        // agents, only the first three show.
        val max = (config as? Config.AdaptiveMode)?.maxAgents ?: Int.MAX_VALUE
        agents.items.value.take(max).forEach { agent ->
            addView(AvatarView(context).apply { renderAvatarOrInitials(agent.avatarUrl(), agent.initials) })
        }
    }
}

/** An agent's avatar: the agent's initials on a plain circle. */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    fun renderAvatarOrInitials(url: String?, initials: String?) {
        text = initials.orEmpty()
        // The text is always the initials or empty. The url, or the initials when there is no url,
        // becomes the accessibility description.
        contentDescription = url ?: initials
    }
}
