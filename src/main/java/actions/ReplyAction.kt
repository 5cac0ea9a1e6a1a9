/*
 * Sealed set of reply-screen actions, each carrying only the data it needs. The screen receives
 * them as ViewAction values. Sending bundles the conversation id, the text and the chosen
 * attachments in one action.
 */
package actions

import android.net.Uri
import attachments.Attachment
import viewaction.ViewAction

/** What the reply screen of a conversation is told to do. */
sealed class ReplyAction : ViewAction {
    object AttachClicked : ReplyAction()
    data class AttachmentPicked(val uri: Uri) : ReplyAction()
    data class RemoveAttachment(val key: String) : ReplyAction()
    data class Initialize(val conversationId: String) : ReplyAction()
    data class TextChanged(val text: String) : ReplyAction()
    data class SaveDraft(val conversationId: String, val draft: String) : ReplyAction()
    data class Send(val conversationId: String, val text: String, val attachments: List<Attachment>) : ReplyAction()
}
