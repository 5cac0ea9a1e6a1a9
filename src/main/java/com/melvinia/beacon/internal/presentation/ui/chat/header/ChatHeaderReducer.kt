package com.melvinia.beacon.internal.presentation.ui.chat.header

import com.melvinia.beacon.ui.R
import com.melvinia.common.mvi.MviReducer

import headerstate.ChatHeaderViewState
import headertype.ChatHeaderViewStateUpdate
import mapping.toAgentList
import mvisupport.StateStore
import strings.StringResolver

internal class ChatHeaderReducer(
    stateStore: StateStore,
    val stringResolver: StringResolver
) : MviReducer<ChatHeaderAction, ChatHeaderViewState, ChatHeaderEvent>(
    stateStore
) {

    override fun getReducerName(): String = "ChatHeaderReducer"

    override fun getInitialState(): ChatHeaderViewState {
        // The initial state starts with empty title and subtitle, no representative and no chat.
        return ChatHeaderViewState(
            chatHeaderViewStateUpdate = ChatHeaderViewStateUpdate.INITIAL,
            title = "",
            subtitle1 = "",
            representative = null,
            chat = null
        )
    }

    override fun reduce(action: ChatHeaderAction, state: ChatHeaderViewState) {
        val chatRequest = state.chat
        when (action) {
            is ChatHeaderAction.AgentsLoaded -> {
                val chat = toAgentList(action.chat)
                // An unchanged agent list sets no state and sends no event, so repeated loads stay
                // silent.
                val shouldUpdate = state.representative != chat
                if (shouldUpdate) {
                    val (title, subtitle) = getHeaderString()
                    setState(
                        state.copy(
                            chatHeaderViewStateUpdate = ChatHeaderViewStateUpdate.AGENTS,
                            title = title,
                            subtitle1 = subtitle,
                            representative = chat
                        )
                    )
                    // The agents or no-agents event is sent only while no agent is assigned. The
                    // header text still updates either way.
                    if (chatRequest == null) {
                        sendEvent(
                            if (chat.items.value.isEmpty()) ChatHeaderEvent.NoAgentsFound
                            else ChatHeaderEvent.AgentsLoaded
                        )
                    }
                }
            }

            is ChatHeaderAction.AgentLeft -> {
                // This is ignored when no agent is assigned. A fresh state is built with chat set
                // back to null. hasMessages is true when the loaded agent list is non-empty.
                chatRequest?.let {
                    val chat = toAgentList(action.chat)
                    val hasMessages = chat.items.value.isNotEmpty()
                    val (title, subtitle) = getHeaderString()
                    setState(
                        ChatHeaderViewState(
                            chatHeaderViewStateUpdate = ChatHeaderViewStateUpdate.AGENT_LEFT,
                            title = title,
                            subtitle1 = subtitle,
                            representative = chat,
                            chat = null
                        )
                    )
                    sendEvent(
                        ChatHeaderEvent.AgentLeft(
                            agentsAvailable = hasMessages
                        )
                    )
                }
            }

            is ChatHeaderAction.AgentAssigned -> {
                val agent = action.agent
                // Assigning the same agent again changes nothing and sends no event.
                val shouldUpdate = chatRequest != agent
                if (shouldUpdate) {
                    setState(
                        state.copy(
                            chatHeaderViewStateUpdate = ChatHeaderViewStateUpdate.AGENT_ASSIGNED,
                            chat = agent
                        )
                    )
                    sendEvent(ChatHeaderEvent.AgentAssigned)
                }
            }

            is ChatHeaderAction.Exit -> {
                sendEvent(ChatHeaderEvent.ExitChat)
            }

            is ChatHeaderAction.ChatEnded -> {
                // Only the title and update type change here. The subtitle, representative and
                // chat are kept. The event is sent only when the end user ended the chat.
                setState(
                    state.copy(
                        chatHeaderViewStateUpdate = ChatHeaderViewStateUpdate.ENDED,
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
     * Each text is resolved from a string resource, the configured value and a literal default.
     */
    private fun getHeaderString() =
        Pair(
            stringResolver.resolve(
                R.string.hs_beacon_chat_heading,
                stringResolver.config.chatHeadingTitle,
                "Chat with our team"
            ),
            stringResolver.resolve(
                R.string.hs_beacon_chat_heading_sublabel,
                stringResolver.config.chatHeadingSublabel,
                "We’ll be with you soon"
            )
        )
}
