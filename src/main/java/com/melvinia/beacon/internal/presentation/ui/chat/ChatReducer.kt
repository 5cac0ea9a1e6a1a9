/*
 * Turns chat user actions, stored chat events and live session changes into one screen state and
 * one-off screen events. In onStart, two LiveData sources are bound to the owner's lifecycle:
 * stored events with their authors become Messages actions that rebuild the chat log, and session
 * state changes become Agent actions that move the status between awaiting, assigned, left and
 * ended. Both feed handleAction, as do the user's actions, which mostly launch a use case on
 * reducerScope and leave the state to change when the data comes back through the observers.
 * Everything reads currentState and writes through updateState, and endChat and leaveChat decide
 * whether a chat closes straight away or first asks for a rating.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.melvinia.beacon.internal.data.extensions.formatToApi
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.extensions.formatName
import com.melvinia.beacon.internal.presentation.extensions.isImage
import com.melvinia.beacon.ui.R
import com.melvinia.common.mvi.MviReducer
import datastore.ChatConfigStore
import helpbot.HelpBot
import kotlin.math.abs
import kotlinx.coroutines.launch
import observer.NonNullObserver
import reducer.ReducerParams
import repository.ChatEventMapper
import repository.ChatRepositoryStore
import session.ChatState
import settings.ChatSettings
import status.ChatStatus
import strings.StringResolver
import strings.StringsProvider
import uimodel.AgentUi
import uimodel.AttachmentUi
import uimodel.ChatEventUi
import uimodel.ChatItemUi
import uimodel.UnfurledMediaUi
import usecase.AgentUpdates
import usecase.AttachmentUploader
import usecase.ChatEventSource
import usecase.ChatPreferences
import usecase.ChatSessionStore
import usecase.EndChatUseCase
import usecase.LeaveChatUseCase
import usecase.NotificationSender
import usecase.RatingStore
import usecase.RatingsRepository
import usecase.TypingStore
import usecase.UnfurlRepository

/**
 * The reducer keeps no state of its own besides the observer and LiveData fields; the screen state
 * lives in the base reducer and is changed only through updateState.
 */
internal class ChatReducer(
    params: ReducerParams,
    val chatSession: ChatState,
    val chatConfig: ChatConfigStore,
    val helpBot: HelpBot,
    val chatRepository: ChatRepositoryStore,
    val chatEventMapper: ChatEventMapper,
    val eventSynchronizer: ChatEventSynchronizerService,
    val eventSource: ChatEventSource,
    val agentUpdates: AgentUpdates,
    val typingStore: TypingStore,
    val ratingStore: RatingStore,
    val endChatUseCase: EndChatUseCase,
    val leaveChatUseCase: LeaveChatUseCase,
    val ratingsRepository: RatingsRepository,
    val attachmentUploader: AttachmentUploader,
    val unfurlRepository: UnfurlRepository,
    val errorHandler: ChatErrorHandler,
    val stringsProvider: StringsProvider,
    val chatSettings: ChatSettings,
    val chatPreferences: ChatPreferences,
    val chatSessionStore: ChatSessionStore,
    val notificationSender: NotificationSender,
    val chatResources: StringResolver
) : MviReducer<ChatAction, ChatScreenState, ChatScreenEvent>(params) {

    override fun getReducerName(): String = "CHAT_SCREEN"

    /**
     * Each emitted list of stored events goes back through handleAction as a Messages action, so a
     * database write is what redraws the chat log.
     */
    val eventObserver: Observer<List<ChatEventDao.EventFull>> = Observer {
        handleAction(ChatAction.Messages(it), currentState)
    }

    /**
     * Made once, so each start observes the same data again rather than adding a new source.
     */
    val chatEventsLiveData = chatRepository.chatEventDao.observeChatEventsWithAuthor().distinctUntilChanged()

    /**
     * distinctUntilChanged drops a session state equal to the last one, so the same agent event is
     * not handled twice in a row. That would, for example, start the synchronizer or reload events
     * again.
     */
    val stateLiveData = chatSession.stateLiveData.distinctUntilChanged().map {
        ChatAction.Agent(it)
    }

    /**
     * Hands each mapped Agent action to handleAction, the same path used for user actions.
     */
    val stateObserver = NonNullObserver<ChatAction.Agent> {
        handleAction(it, currentState)
    }

    /**
     * EMPTY also works as a marker: Start only fetches agents while the state is still EMPTY, and
     * endChat does nothing in that case.
     */
    override fun getInitialState(): ChatScreenState =
        ChatScreenState.EMPTY

    /**
     * AgentsLoaded and AgentAssigned both clear endReason, so a chat that starts again does not
     * keep the old end screen. ChatEnded goes through endChat, which has its own guards.
     */
    fun reduceAgentUpdate(result: AgentUpdates.Result) {
        when (result) {
            is AgentUpdates.Result.AgentsLoaded -> updateState(
                currentState.copy(
                    status = ChatStatus.AGENTS_LOADED,
                    agents = result.agents,
                    endReason = null
                )
            )
            is AgentUpdates.Result.AgentAssigned -> updateState(
                currentState.copy(
                    status = ChatStatus.AGENT_ASSIGNED,
                    agent = result.agent,
                    attachmentsAllowed = result.attachmentsAllowed,
                    endReason = null
                )
            )
            is AgentUpdates.Result.ChatEnded -> endChat(result.reason)
        }
    }

    // Actions

    override fun handleAction(action: ChatAction, previousState: ChatScreenState) {
        when (action) {
            is ChatAction.Start -> {
                // A set flag closes the screen at once. Otherwise agents are fetched only on the
                // first start, so coming back to a screen that already has state does not fetch
                // them again.
                if (action.flag) {
                    sendEvent(ChatScreenEvent.Close)
                } else if (currentState == ChatScreenState.EMPTY) {
                    reducerScope.launch { reduceAgentUpdate(agentUpdates.fetch()) }
                }
            }
            is ChatAction.Agent -> {
                // Created and Connected both reload the events. Only Connected starts the
                // synchronizer; Ended stops it, and onStart starts it again while the session is
                // connected.
                when (val event = action.event) {
                    is ChatState.AgentEvent.Created -> reducerScope.launch { eventSource.loadEvents() }
                    is ChatState.AgentEvent.Updated -> reducerScope.launch { reduceAgentUpdate(agentUpdates.fetch()) }
                    is ChatState.AgentEvent.Connected -> {
                        reducerScope.launch { eventSource.loadEvents() }
                        eventSynchronizer.start()
                    }
                    is ChatState.AgentEvent.Unassigned -> {
                        // If no agent was ever assigned the chat is still waiting. If one was,
                        // that agent left. In both cases typing and the active flag are reset.
                        val status = if (currentState.agent == null) ChatStatus.AWAITING_AGENT else ChatStatus.AGENT_LEFT
                        updateState(
                            currentState.copy(
                                status = status,
                                agent = null,
                                isChatActive = false,
                                isAgentTyping = false
                            )
                        )
                    }
                    is ChatState.AgentEvent.Assigned -> {
                        val user = event.user
                        // Here attachmentsAllowed comes from the local attachment config, while
                        // the AgentAssigned result in reduceAgentUpdate carries its own value.
                        val agent = AgentUi(user.id, user.type, user.displayName, user.initials, user.photo)
                        updateState(
                            currentState.copy(
                                status = ChatStatus.AGENT_ASSIGNED,
                                agent = agent,
                                attachmentsAllowed = chatConfig.attachmentConfig().allowAttachments,
                                isAgentTyping = false
                            )
                        )
                    }
                    is ChatState.AgentEvent.Ended -> {
                        // The synchronizer is stopped before endChat, so it stops even when
                        // endChat returns early for an empty or already ended state.
                        eventSynchronizer.stop()
                        endChat(event.reason)
                    }
                    is ChatState.AgentEvent.Expired -> clearChatSession()
                }
            }
            is ChatAction.Messages -> {
                val chatEvents = action.events
                // An empty list is ignored, so an empty database emission never wipes the shown
                // log. Once the state is ended, new events are accepted only while hasChat is set.
                // For example, isEnded true with hasChat false drops the update.
                if (chatEvents.isNotEmpty() && (currentState.hasChat || !currentState.isEnded)) {
                    // Builds the chat log items from the stored events and their authors
                    val chatLog: List<ChatItemUi> = if (chatEvents.isEmpty()) {
                        emptyList()
                    } else {
                        val items = ArrayList<ChatItemUi>()
                        // Each event is compared with its neighbours to group messages by author.
                        // For authors A, A, B: the first A has sameAuthorAsNext true, the second A
                        // has sameAuthorAsPrevious true and sameAuthorAsNext false, and B has
                        // sameAuthorAsPrevious false.
                        for ((index, eventFull) in chatEvents.withIndex()) {
                            val previous = if (index == 0) null else chatEvents[index - 1]
                            val next = if (index + 1 >= chatEvents.size) null else chatEvents[index + 1]
                            val eventItems = ArrayList<ChatItemUi>()
                            val event = eventFull.event
                            val author = eventFull.author
                            val sameAuthorAsPrevious = previous?.author == author
                            val sameAuthorAsNext = next?.author == author
                            // Set when the previous event is a line item, so the row after such an
                            // item can be drawn differently.
                            val followsLineItem = previous?.event?.type == ChatEventType.lineItem
                            val agent = ChatEventMapper.toAgentUi(author)
                            val hasBody = !event.body.isNullOrEmpty()
                            val status = event.status
                            val attachments = ArrayList<ChatItemUi>()
                            // Attachments are shown only for RECEIVED, SENT and FAILED events; for
                            // other statuses they are left out. A missing name, url or mime
                            // becomes an empty string, and a missing size becomes 1L.
                            eventFull.attachments.forEachIndexed { attachmentIndex, attachment ->
                                if (status == ChatEventStatus.RECEIVED || status == ChatEventStatus.SENT ||
                                    status == ChatEventStatus.FAILED
                                ) {
                                    // Only the first attachment of a bodyless event from a new
                                    // author starts a group, and AttachmentUi gets the negation.
                                    // With a new author, no body and two attachments, the first
                                    // gets false and the second gets true.
                                    val startsGroup = !sameAuthorAsPrevious && !hasBody && attachmentIndex == 0
                                    attachments.add(
                                        AttachmentUi(
                                            attachment.id,
                                            eventFull.event.id,
                                            status,
                                            agent,
                                            attachment.name ?: "",
                                            attachment.url ?: "",
                                            attachment.size ?: 1L,
                                            attachment.mime ?: "",
                                            attachment.thumbnailUrl,
                                            !startsGroup,
                                            sameAuthorAsNext,
                                            attachment.localUri,
                                            attachment.status,
                                            false
                                        )
                                    )
                                }
                            }
                            // Unfurled media is kept only when it has a mime type and either no
                            // description with an image mime, or a non-empty description. An image
                            // with an empty description string and a non-image with no description
                            // are both dropped.
                            val media: List<ChatItemUi> = eventFull.unfurledMedia.filter { unfurled ->
                                val mime = unfurled.mime
                                if (mime != null) {
                                    val description = unfurled.description
                                    if (description == null) mime.isImage() else description.isNotEmpty()
                                } else {
                                    false
                                }
                            }.map { unfurled ->
                                val mime = unfurled.mime ?: ""
                                val description = unfurled.description
                                // An image without a description is shown as a finished attachment
                                // with size 1L. Everything else that passed the filter, including
                                // images that have a description, becomes an UnfurledMediaUi card.
                                if (mime.isImage() && description.isNullOrEmpty()) {
                                    AttachmentUi(
                                        unfurled.id(),
                                        eventFull.event.id,
                                        status,
                                        agent,
                                        unfurled.title ?: "",
                                        unfurled.url,
                                        1L,
                                        mime,
                                        unfurled.thumbnailUrl,
                                        true,
                                        false,
                                        null,
                                        ChatAttachmentStatus.Finished,
                                        true
                                    )
                                } else {
                                    UnfurledMediaUi(
                                        unfurled.id(),
                                        status,
                                        agent,
                                        unfurled.url,
                                        unfurled.type ?: "",
                                        unfurled.title ?: "",
                                        unfurled.description ?: "",
                                        unfurled.thumbnailUrl ?: "",
                                        mime,
                                        unfurled.html ?: ""
                                    )
                                }
                            }
                            // A text row is made when there is a body, or for a typing-message
                            // event even with no body, in which case the body is shown as an empty
                            // string.
                            if (hasBody || event.type == ChatEventType.isTypingMessage) {
                                eventItems.add(
                                    ChatEventUi(
                                        event.id,
                                        event.type,
                                        event.status,
                                        event.body ?: "",
                                        event.createdAt.formatToApi(),
                                        sameAuthorAsPrevious,
                                        sameAuthorAsNext,
                                        followsLineItem,
                                        agent,
                                        event.isUpdatingATypingEvent
                                    )
                                )
                            }
                            // Within one event the order is text, then attachments, then media.
                            // Events are appended in the order the database gave them.
                            eventItems.addAll(attachments)
                            eventItems.addAll(media)
                            items.addAll(eventItems)
                        }
                        items
                    }
                    // Every accepted non-empty log sets status to MESSAGE, replacing the status an
                    // agent event set before it.
                    updateState(currentState.copy(status = ChatStatus.MESSAGE, chatLog = chatLog))
                }
            }
            is ChatAction.Message -> {
                val isConnected = chatSession.isConnected()
                val text = action.text
                // When there is no connection and no active chat, the text opens a new chat as its
                // first message. Otherwise it is sent to the open chat, and MessageSent is emitted
                // as soon as the send is launched, not once it finishes.
                if (!isConnected && !currentState.isChatActive) {
                    reducerScope.launch { eventSource.startChat(text, false) }
                } else {
                    reducerScope.launch { eventSource.sendMessage(text) }
                    sendEvent(ChatScreenEvent.MessageSent)
                }
            }
            is ChatAction.Typing -> {
                val text = action.text
                // Each text change is passed on as it comes, in its own coroutine.
                reducerScope.launch { typingStore.update(text) }
            }
            is ChatAction.PickAttachment -> reducerScope.launch { attachmentUploader.pick() }
            is ChatAction.RetryAttachment -> {
                val attachment = action.attachment
                reducerScope.launch { attachmentUploader.retry(attachment) }
            }
            is ChatAction.AttachFile -> {
                val uri = action.uri
                reducerScope.launch { attachmentUploader.upload(uri) }
            }
            is ChatAction.ResendMessage -> {
                val messageId = action.messageId
                reducerScope.launch { eventSource.resendMessage(messageId) }
            }
            is ChatAction.Unfurl -> {
                val url = action.url
                reducerScope.launch { unfurlRepository.unfurl(url) }
            }
            is ChatAction.RatePositive -> reducerScope.launch { ratingStore.rate(true) }
            is ChatAction.RateNegative -> reducerScope.launch { ratingStore.rate(false) }
            is ChatAction.Leave -> leaveChat(false)
            is ChatAction.EmailTranscript -> reducerScope.launch { ratingsRepository.sendTranscript() }
            is ChatAction.Exit -> {
                // While connected, the user is asked to confirm ending the chat. With no chat, the
                // screen leaves directly and passes the action's flag on. Otherwise, the user is
                // asked to confirm leaving.
                if (chatSession.isConnected()) {
                    sendEvent(ChatScreenEvent.ConfirmEndChat)
                } else if (!currentState.hasChat) {
                    leaveChat(action.flag)
                } else {
                    sendEvent(ChatScreenEvent.ConfirmLeave)
                }
            }
            is ChatAction.Finish -> {
                // Clears the session and marks the screen ended without setting an end reason.
                clearChatSession()
                updateState(currentState.copy(status = ChatStatus.ENDED))
            }
        }
    }

    /**
     * Picks the end screen for the reason, posts a notification naming who ended the chat, and
     * then either asks for a rating or ends the chat.
     */
    fun endChat(reason: ChatState.ChatEndReason) {
        // Does nothing before anything has loaded or once the state counts as ended, so a second
        // end signal, for example from both the session and an agent update, does not notify
        // twice.
        if (currentState == ChatScreenState.EMPTY || currentState.isEnded) return

        // Built only when a reason needs it. Both transcript email and hasEmail need the user to
        // be signed in, so for a guest both are false.
        val endChatStateProvider = {
            val signedIn = chatConfig.isSignedIn()
            val emailTranscriptAllowed = signedIn && chatConfig.messagingConfig().emailTranscriptEnabled
            val hasEmail = signedIn && chatConfig.hasEmail()
            ChatScreenState.EndReason.Rating(emailTranscriptAllowed, hasEmail)
        }
        var endedBy: String? = null
        // NO_AGENTS_AVAILABLE only emits NoAgents and returns, so there is no notification and no
        // state change. The stale and unassigned reasons get their own end screens without a
        // rating.
        val endReason: ChatScreenState.EndReason = when (reason) {
            ChatState.ChatEndReason.STALE_UNASSIGNED -> ChatScreenState.EndReason.Stale
            ChatState.ChatEndReason.USER_END_CHAT_UNASSIGNED -> ChatScreenState.EndReason.UserUnassigned
            ChatState.ChatEndReason.USER_END_CHAT -> {
                // For an end by the user, endedBy gets the localized word for "you".
                endedBy = chatResources.resolve(R.string.hs_beacon_you, chatResources.strings.you, "You")
                endChatStateProvider()
            }
            ChatState.ChatEndReason.AGENT_END_CHAT -> {
                // For an end by the agent, endedBy is the shown agent's name, which is null when
                // no agent is shown.
                endedBy = currentState.agent?.name
                endChatStateProvider()
            }
            ChatState.ChatEndReason.NO_AGENTS_AVAILABLE -> {
                sendEvent(ChatScreenEvent.NoAgents)
                return
            }
            else -> endChatStateProvider()
        }

        // A null or blank endedBy falls back to the missing-agent name resource. STALE_UNASSIGNED,
        // for example, leaves endedBy null, so its notification uses that fallback.
        reducerScope.launch {
            val agentName = endedBy?.takeUnless { it.isBlank() }
                ?: chatResources.resources.getString(R.string.hs_beacon_chat_agent_name_if_missing)
            val title = chatResources.strings.chatEnded.formatName(agentName)
            val message = chatResources.resolve(
                R.string.hs_beacon_chat_ended,
                title,
                "{{ name }} ended the chat".formatName(agentName)
            )
            notificationSender(message)
        }

        // The rating screen is shown only when ratings are enabled, the reason allows a rating and
        // an agent is shown. In that case the session is not cleared yet, and hasChat stays true,
        // so later Messages updates are still applied after the state counts as ended.
        if (chatConfig.messagingConfig().ratingsEnabled && endReason is ChatScreenState.EndReason.Rating &&
            currentState.agent != null
        ) {
            updateState(
                currentState.copy(
                    status = ChatStatus.RATE_CHAT,
                    hasChat = true,
                    endReason = endReason
                )
            )
        } else {
            clearChatSession()
            updateState(currentState.copy(status = ChatStatus.ENDED, endReason = endReason))
        }
    }

    /**
     * When not connected, the session is cleared and the screen ends at once with Left(flag). When
     * connected, the state is left as it is here. The leave use case runs in both cases.
     */
    fun leaveChat(flag: Boolean) {
        if (!chatSession.isConnected()) {
            clearChatSession()
            updateState(
                currentState.copy(
                    status = ChatStatus.ENDED,
                    endReason = ChatScreenState.EndReason.Left(flag)
                )
            )
        }
        reducerScope.launch { leaveChatUseCase.execute() }
    }

    /**
     * Only launches the end-chat use case; the callers set the screen state themselves.
     */
    fun clearChatSession() {
        reducerScope.launch { endChatUseCase.execute() }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Both observers are bound to the owner's lifecycle: they pause while it is stopped and
        // are removed when it is destroyed; observing again on a later start adds nothing.
        chatEventsLiveData.observe(owner, eventObserver)
        stateLiveData.observe(owner, stateObserver)
        // Starts the synchronizer again when the screen comes back to a session that is already
        // connected, the same as a Connected event would.
        if (chatSession.isConnected()) {
            eventSynchronizer.start()
        }
        // Only a non-blank token is counted; hashCount receives the absolute value of the token's
        // hashCode.
        chatSessionStore.authDataProvider.token.takeUnless { it.isBlank() }?.let {
            chatSessionStore.sessionTracker.hashStore.hashCount(abs(it.hashCode()))
        }
    }
}
