/*
 * Saves the assigned agent as a user row on the IO dispatcher, then marks the chat started and
 * posts an Assigned event, back in the caller's context.
 */
package startchat

import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.ChatState

/** An agent took the chat: keeps the agent and starts the chat. */
class StartChatUseCase(private val chatEventDao: ChatEventDao, private val chatState: ChatState) {
    suspend fun start(agent: UserApi) {
        withContext(Dispatchers.IO) {
            // An agent without an id is not stored, but the status and the event are still set.
            chatEventDao.insertUsers(UserDB(agent.id ?: return@withContext, "agent", agent.displayName, agent.initials, agent.photo))
        }
        chatState.statusHolder.set(ChatState.Status.STARTED)
        chatState.postAgentEvent(ChatState.AgentEvent.Assigned(agent))
    }
}
