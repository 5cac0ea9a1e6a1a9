/*
 * Holds a chat session's status and publishes agent events through one LiveData that the screen
 * observes. The events pipe forwards AgentLeft as Unassigned. Ending a chat sets the status to
 * ENDED before posting Ended with its reason. Every post uses postValue, so callers can be on any
 * thread, and quick posts in a row may reach observers only as the last one.
 */
package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvinia.beacon.internal.data.remote.chat.UserApi

/** The state of the customer's chat session: its status, and the agent events the chat screen observes. */
class ChatState {

    enum class Status { IDLE, MISSING_EMAIL, AWAITING_AGENT, STARTED, ENDED }

    /**
     * Every EndReason name must also exist in ChatEndReason, because endChat converts one into the
     * other by name.
     */
    enum class EndReason { STALE_UNASSIGNED, STALE_USER_ACTIVITY, AGENT_END_CHAT }

    enum class ChatEndReason {
        STALE_UNASSIGNED, STALE_USER_ACTIVITY, USER_END_CHAT_UNASSIGNED, USER_END_CHAT, AGENT_END_CHAT,
        NO_AGENTS_AVAILABLE
    }

    sealed class Event {
        object AgentLeft : Event()
    }

    sealed class Action {
        object AskForEmail : Action()
    }

    sealed class AgentEvent {
        object Created : AgentEvent()
        object Updated : AgentEvent()
        object Connected : AgentEvent()
        object Unassigned : AgentEvent()
        data class Assigned(val user: UserApi) : AgentEvent()
        data class Ended(val reason: ChatEndReason) : AgentEvent()
        object Expired : AgentEvent()
    }

    class StatusHolder {
        /**
         * Volatile, so a status set on a worker thread is seen by readers on other threads.
         */
        @Volatile
        private var value = Status.IDLE
        fun get(): Status = value
        fun set(status: Status) {
            value = status
        }
    }

    /** A stream of values that observers read as LiveData; [onPost] turns a value into an [AgentEvent]. */
    class Pipe<T>(private val onPost: (T) -> Unit = {}) {
        val liveData = MutableLiveData<T>()
        fun post(value: T) {
            // postValue delivers later on the main thread, while onPost runs at once on the
            // caller's thread.
            liveData.postValue(value)
            onPost(value)
        }
    }

    private val agentEvents = MutableLiveData<AgentEvent>()
    val stateLiveData: LiveData<AgentEvent> = agentEvents

    val statusHolder = StatusHolder()

    val events = Pipe<Event> { if (it is Event.AgentLeft) agentEvents.postValue(AgentEvent.Unassigned) }
    val actions = Pipe<Action>()

    fun postAgentEvent(event: AgentEvent) = agentEvents.postValue(event)

    /**
     * Waiting for an agent counts as connected; IDLE, MISSING_EMAIL and ENDED do not.
     */
    fun isConnected(): Boolean = statusHolder.get().let { it == Status.AWAITING_AGENT || it == Status.STARTED }

    fun endChat(reason: EndReason) = endChat(ChatEndReason.valueOf(reason.name))

    fun endChat(reason: ChatEndReason) {
        statusHolder.set(Status.ENDED)
        agentEvents.postValue(AgentEvent.Ended(reason))
    }
}
