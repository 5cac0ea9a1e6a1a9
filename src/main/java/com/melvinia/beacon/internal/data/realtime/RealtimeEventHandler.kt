/*
 * Turns each raw realtime event (a name plus a data string) into actions elsewhere in the chat
 * system. handle parses the event, then dispatches on its subtype to one private handler. Each
 * handler launches its work on one shared background scope, so handle returns before that work
 * finishes, and launched coroutines may run concurrently on the IO dispatcher. Most handlers first
 * compare the event's chat id with the datastore's active chat and drop events for any other chat.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.presentation.extensions.formatName
import com.melvinia.beacon.ui.R
import logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import usecases.AgentTypingUseCase
import usecases.MessageAddedUseCase
import usecases.MessageUpdatedUseCase
import startchat.StartChatUseCase
import session.ChatState
import chatdata.ChatDatastore
import chatdata.ChatRepository
import helpbot.HelpBot

/**
 *  It is responsible for handling realtime events and taking actions elsewhere in the system to
 *  reflect the impact of the event.
 */
internal class RealtimeEventHandler(
    private val chatRepository: ChatRepository,
    private val parser: RealtimeEventParser,
    private val chatState: ChatState,
    private val helpBot: HelpBot,
    private val agentTypingUseCase: AgentTypingUseCase,
    private val messageAddedUseCase: MessageAddedUseCase,
    private val messageUpdatedUseCase: MessageUpdatedUseCase,
    private val chatDatastore: ChatDatastore,
    private val startChatUseCase: StartChatUseCase,
    ioContext: CoroutineContext = Dispatchers.IO
) {

    /**
     * A SupervisorJob keeps one failed handler coroutine from cancelling the scope or the other
     * handlers still running.
     */
    private val job = SupervisorJob()
    /**
     * Uncaught exceptions from launched handlers are logged here instead of going to the thread's
     * uncaught-exception handler.
     */
    private val logExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
            Logger.log.error(throwable, " RealtimeEventHandler CoroutineExceptionHandler Caught ${throwable.message}")
        }

    /**
     * Every launch inherits the injected dispatcher, the supervisor job and the logging handler.
     */
    private val backgroundScope = CoroutineScope(ioContext + job + logExceptionHandler)

    /**
     * Not gated on the active chat id: any AgentJoined event starts the chat with the given agent.
     */
    private fun handleAgentAdded(agent: UserApi) {
        backgroundScope.launch {
            Logger.log.debug("Agent added $agent")
            startChatUseCase.start(agent)
        }
    }

    private fun handleAgentLeftChat(chatId: String) {
        // The active-chat check runs on the caller's thread, before any work is queued.
        if (chatDatastore.isActiveChat(chatId)) {
            backgroundScope.launch {
                val agent: UserDB? = chatRepository.findAgent()
                Logger.log.info("Agent left $agent")
                // If no agent is found, an empty name is substituted into the message templates.
                val agentName = agent?.displayName ?: ""
                val stringResolver = helpBot.stringResolver
                // Passes three candidates to the resolver: the resource id, the configured string
                // and a built-in default text. The name is substituted into both the configured
                // and the default text.
                helpBot.sendMessage(
                    stringResolver.resolve(
                        R.string.hs_beacon_chat_bot_agent_disconnected_message,
                        stringResolver.strings.chatbotAgentDisconnectedMessage.formatName(agentName),
                        "{{ name }} has disconnected from the chat. It’s possible they lost their internet connection, so I’m looking for someone else to take over. Sorry for the delay!".formatName(agentName)
                    )
                )
                // The status is set before the event is posted, so a listener reading the status
                // on AgentLeft sees AWAITING_AGENT.
                chatState.statusHolder.set(ChatState.Status.AWAITING_AGENT)
                chatState.events.post(ChatState.Event.AgentLeft)
            }
        }
    }

    private fun handleAgentTyping(isNote: Boolean) {
        // Typing in notes is ignored, so only non-note typing shows an indicator.
        if (!isNote) { // Not interested if it's a note
            backgroundScope.launch {
                agentTypingUseCase.execute(true)
            }
        }
    }

    private fun handleAgentTypingStopped(isNote: Boolean) {
        if (!isNote) { // Not interested if it's a note
            backgroundScope.launch {
                agentTypingUseCase.execute(false)
            }
        }
    }

    private fun handleChatEnded(realtimeEventData: RealtimeEventData.EndChat) {
        if (chatDatastore.isActiveChat(realtimeEventData.chatId)) {
            backgroundScope.launch {
                // The event's reason is kept only for a chat that had started. For example, an end
                // while the status is AWAITING_AGENT is recorded as STALE_UNASSIGNED.
                val endReason = if (chatState.statusHolder.get() == ChatState.Status.STARTED) {
                    realtimeEventData.reason
                } else {
                    ChatState.EndReason.STALE_UNASSIGNED
                }
                chatState.endChat(endReason)
            }
        }
    }

    /**
     * No chat id is checked, so the idle warning is sent for any such event.
     */
    private fun handleInactivityCustomer() {
        backgroundScope.launch {
            val stringResolver = helpBot.stringResolver
            helpBot.sendMessage(
                stringResolver.resolve(
                    R.string.hs_beacon_chat_bot_inactivity_prompt,
                    stringResolver.strings.chatbotInactivityPrompt,
                    "Since the chat has gone idle, I'll end this chat in a few minutes."
                )
            )
        }
    }

    private fun handleMessageUpdated(eventId: String, chatId: String) {
        if (chatDatastore.isActiveChat(chatId)) {
            backgroundScope.launch {
                messageUpdatedUseCase.updater.update(eventId)
            }
        }
    }

    private fun handleMessageAdded(eventId: String, chatId: String) {
        if (chatDatastore.isActiveChat(chatId)) {
            backgroundScope.launch {
                messageAddedUseCase.execute(eventId)
            }
        }
    }

    /**
     * Parsing and the handler dispatch run on the caller's thread. Any parsed type not listed
     * below is only logged as a warning.
     */
    fun handle(eventName: String, data: String) {
        when (val event = parser.parse(eventName, data)) {
            is RealtimeEventData.AddMessage -> handleMessageAdded(event.eventId, event.chatId)
            is RealtimeEventData.UpdateMessage -> handleMessageUpdated(event.eventId, event.chatId)
            is RealtimeEventData.InactivityCustomer -> handleInactivityCustomer()
            is RealtimeEventData.AgentJoined -> handleAgentAdded(event.agent)
            is RealtimeEventData.EndChat -> handleChatEnded(event)
            is RealtimeEventData.AgentLeft -> handleAgentLeftChat(event.chatId)
            is RealtimeEventData.AgentTyping -> handleAgentTyping(event.isNote)
            is RealtimeEventData.AgentTypingStopped -> handleAgentTypingStopped(event.isNote)
            else -> Logger.log.warning("Ignoring realtime Event $event")
        }
    }

}
