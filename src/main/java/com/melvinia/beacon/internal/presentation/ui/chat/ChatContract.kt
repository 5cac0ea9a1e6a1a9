/*
 * State, actions and events of the chat screen. ChatScreenState is the parcelable state.
 * ChatAction carries input from the view, the chat session and the chat log into the screen, and
 * ChatScreenEvent is a one-off command back to the view.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import android.os.Parcel
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import mvisupport.ParcelableState
import session.ChatState
import status.ChatStatus
import uimodel.AgentUi
import uimodel.AttachmentUi
import uimodel.ChatItemUi

/** The chat screen: the agents, the assigned agent, the chat log and how the chat ended. */
data class ChatScreenState(
    val status: ChatStatus = ChatStatus.INITIAL,
    val agents: List<AgentUi> = emptyList(),
    val agent: AgentUi? = null,
    val attachmentsAllowed: Boolean = false,
    val endReason: EndReason? = null,
    val isChatActive: Boolean = false,
    val isAgentTyping: Boolean = false,
    val chatLog: List<ChatItemUi> = emptyList(),
    val hasChat: Boolean = false
) : ParcelableState() {

    /**
     * Both ENDED and RATE_CHAT count as ended.
     */
    val isEnded: Boolean get() = status == ChatStatus.ENDED || status == ChatStatus.RATE_CHAT

    sealed class EndReason {
        object Stale : EndReason()
        object UserUnassigned : EndReason()
        data class Rating(val emailTranscriptAllowed: Boolean, val hasEmail: Boolean) : EndReason()
        data class Left(val flag: Boolean) : EndReason()
    }

    /**
     * Writes the status name, the agent ids, the assigned agent's id or null, the end reason's
     * toString, then the four flags. The chat log and the full agent objects are not written. A
     * reader must take the values in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeStringList(agents.map { it.id })
        dest.writeString(agent?.id)
        dest.writeString(endReason?.toString())
        dest.writeBooleanArray(booleanArrayOf(attachmentsAllowed, isChatActive, isAgentTyping, hasChat))
    }

    companion object {
        /**
         * The default state, equal to a fresh ChatScreenState().
         */
        val EMPTY = ChatScreenState()
    }
}

/** What the chat screen is told: by its view, by the chat session and by the chat log. */
sealed class ChatAction {
    data class Start(val flag: Boolean) : ChatAction()
    data class Agent(val event: ChatState.AgentEvent) : ChatAction()
    /**
     * The chat log as the DAO's observed list delivers it: events with their authors.
     */
    data class Messages(val events: List<ChatEventDao.EventFull>) : ChatAction()
    data class Message(val text: String) : ChatAction()
    data class Typing(val text: String) : ChatAction()
    object PickAttachment : ChatAction()
    data class RetryAttachment(val attachment: AttachmentUi) : ChatAction()
    data class AttachFile(val uri: Uri) : ChatAction()
    data class ResendMessage(val messageId: String) : ChatAction()
    data class Unfurl(val url: String) : ChatAction()
    object RatePositive : ChatAction()
    object RateNegative : ChatAction()
    object Leave : ChatAction()
    object EmailTranscript : ChatAction()
    data class Exit(val flag: Boolean) : ChatAction()
    object Finish : ChatAction()
}

/** What the chat screen's view does once. */
sealed class ChatScreenEvent {
    object Close : ChatScreenEvent()
    object MessageSent : ChatScreenEvent()
    object ConfirmEndChat : ChatScreenEvent()
    object ConfirmLeave : ChatScreenEvent()
    object NoAgents : ChatScreenEvent()
}
