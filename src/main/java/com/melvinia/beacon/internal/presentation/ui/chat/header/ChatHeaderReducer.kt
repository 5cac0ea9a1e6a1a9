/*
 * Turns chat header actions into new ChatHeaderViewState values and one-off ChatHeaderEvents,
 * using the base MviReducer's setState and sendEvent. Most branches compare the incoming data with
 * the current state and skip both the state change and the event when nothing differs. Title and
 * subtitle text come from getHeaderString, except the ended title, which is read straight from
 * resources. Whether an agent is assigned decides which events are sent.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import com.melvinia.beacon.ui.R
import com.melvinia.common.mvi.MviReducer

import headerstate.ChatHeaderViewState
import headertype.ChatHeaderStatus
import mapping.toAgentList
import reducer.ReducerParams
import strings.StringResolver

internal class ChatHeaderReducer(
    params: ReducerParams,
    val stringResolver: StringResolver
) : MviReducer<ChatHeaderAction, ChatHeaderViewState, ChatHeaderEvent>(
    params
) {

    /**
     * Fixed name reported to the base MviReducer.
     */
    override fun getReducerName(): String = "ChatHeaderReducer"

    override fun getInitialState(): ChatHeaderViewState {
        // The initial state starts with empty title and subtitle, no agents and no assigned agent.
        return ChatHeaderViewState(
            status = ChatHeaderStatus.INITIAL,
            title = "",
            subtitle = "",
            agents = null,
            assignedAgent = null
        )
    }

    override fun reduce(action: ChatHeaderAction, state: ChatHeaderViewState) {
        // Read once from the state passed in, so each check uses the state as it was before this
        // action.
        val assignedAgent = state.assignedAgent
        when (action) {
            is ChatHeaderAction.AgentsLoaded -> {
                val agents = toAgentList(action.agents)
                // An equal agent list produces no state and no event, so repeated loads of the
                // same agents are ignored.
                val shouldUpdate = state.agents != agents
                if (shouldUpdate) {
                    val (title, subtitle) = getHeaderString()
                    setState(
                        state.copy(
                            status = ChatHeaderStatus.AGENTS,
                            title = title,
                            subtitle = subtitle,
                            agents = agents
                        )
                    )
                    // Only sent while no agent is assigned, with NoAgentsFound when the new list
                    // is empty.
                    if (assignedAgent == null) {
                        sendEvent(
                            if (agents.items.value.isEmpty()) ChatHeaderEvent.NoAgentsFound
                            else ChatHeaderEvent.AgentsLoaded
                        )
                    }
                }
            }

            is ChatHeaderAction.AgentLeft -> {
                // This is ignored when no agent is assigned. A fresh state is built with no assigned
                // agent. agentsAvailable is true when the loaded agent list is non-empty.
                assignedAgent?.let {
                    val agents = toAgentList(action.agents)
                    val agentsAvailable = agents.items.value.isNotEmpty()
                    val (title, subtitle) = getHeaderString()
                    setState(
                        ChatHeaderViewState(
                            status = ChatHeaderStatus.AGENT_LEFT,
                            title = title,
                            subtitle = subtitle,
                            agents = agents,
                            assignedAgent = null
                        )
                    )
                    sendEvent(
                        ChatHeaderEvent.AgentLeft(
                            agentsAvailable = agentsAvailable
                        )
                    )
                }
            }

            is ChatHeaderAction.AgentAssigned -> {
                val agent = action.agent
                // Assigning the agent who is already assigned changes nothing.
                val shouldUpdate = assignedAgent != agent
                if (shouldUpdate) {
                    // Title, subtitle and agents are kept, and only the status and assigned agent
                    // change.
                    setState(
                        state.copy(
                            status = ChatHeaderStatus.AGENT_ASSIGNED,
                            assignedAgent = agent
                        )
                    )
                    sendEvent(ChatHeaderEvent.AgentAssigned)
                }
            }

            is ChatHeaderAction.Exit -> {
                // Exit changes no state and only emits the event.
                sendEvent(ChatHeaderEvent.ExitChat)
            }

            is ChatHeaderAction.ChatEnded -> {
                // Only the title and update type change here. The subtitle, agents and assigned
                // agent are kept. The event is sent only when the end user ended the chat.
                setState(
                    state.copy(
                        status = ChatHeaderStatus.ENDED,
                        title = stringResolver.resources.getString(R.string.hs_beacon_chat_ended_title)
                    )
                )
                if (action.chatEndedByEnduser) {
                    sendEvent(ChatHeaderEvent.ShowChatEndedByUser)
                }
            }
        }
    }

    /**
     * The pair is title then subtitle, and callers destructure it in that order. Each string is
     * resolved from a resource id, a configured string and a literal fallback, with
     * StringResolver.resolve choosing among them.
     */
    private fun getHeaderString() =
        Pair(
            stringResolver.resolve(
                R.string.hs_beacon_chat_heading,
                stringResolver.strings.chatHeadingTitle,
                "Chat with our team"
            ),
            stringResolver.resolve(
                R.string.hs_beacon_chat_heading_sublabel,
                stringResolver.strings.chatHeadingSublabel,
                "We’ll be with you soon"
            )
        )
}
