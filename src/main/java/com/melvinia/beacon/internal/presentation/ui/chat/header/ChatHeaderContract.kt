/*
 * Inputs to the chat header, and the commands the header gives its view.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import uimodel.AgentUi

/** What the chat header is told: agents loaded or left, an agent assigned, the chat ended, exit. */
abstract class ChatHeaderAction {
    /**
     * Agent lists here may be null as well as empty.
     */
    data class AgentsLoaded(val agents: List<AgentUi>?) : ChatHeaderAction()
    data class AgentLeft(val agents: List<AgentUi>?) : ChatHeaderAction()
    data class AgentAssigned(val agent: AgentUi?) : ChatHeaderAction()
    data class ChatEnded(val chatEndedByEnduser: Boolean) : ChatHeaderAction()
    object Exit : ChatHeaderAction()
    object Landscape : ChatHeaderAction()
}

/** What the chat header view does: the header's transitions, and leaving the chat. */
sealed class ChatHeaderEvent {
    /**
     * These events are one-off commands to the view, not state.
     */
    object AgentsLoaded : ChatHeaderEvent()
    object NoAgentsFound : ChatHeaderEvent()
    data class AgentLeft(val agentsAvailable: Boolean) : ChatHeaderEvent()
    object AgentAssigned : ChatHeaderEvent()
    object Expand : ChatHeaderEvent()
    object Collapse : ChatHeaderEvent()
    object ExitChat : ChatHeaderEvent()
    object ShowChatEndedByUser : ChatHeaderEvent()
}
