/*
 * Gives the chat screen the chat event DAO, and turns the authors in the chat log into the agent
 * models the screen shows.
 */
package repository

import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import uimodel.AgentUi

/** The chat log the chat screen observes. */
class ChatRepositoryStore(val chatEventDao: ChatEventDao)

/** Maps chat log authors to the agents the screen shows; the customer is no agent. */
class ChatEventMapper {
    companion object {
        fun toAgentUi(author: UserDB?): AgentUi? =
            author?.takeIf { it.type != "customer" }?.let { AgentUi(it.id, it.type, it.displayName, it.initials, it.photo) }
    }
}
