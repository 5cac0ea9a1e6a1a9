/*
 * Keeps one reply form in memory and turns each reply action into either a new ReplyViewState.Form
 * through setState or a one-off ReplyEffect. Initialize must run first: it builds form from the
 * contact form config and any stored draft, and the attachment branches read form directly. Each
 * edit copies form, recomputes hasContent, stores the copy back and publishes it. Drafts live in
 * draftStore as a map keyed by conversation id, and isSubmitting makes SaveDraft report Submitting
 * once a send has started.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

import actions.ReplyAction
import attachments.Attachment
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import config.ConfigProvider
import drafts.DraftStore
import errorhandling.ReducerExceptionHandler
import files.FileStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import remote.BeaconApiClient
import viewaction.ViewAction
import kotlin.coroutines.CoroutineContext

internal class ComposeReplyReducer(
    private val api: BeaconApiClient,
    private val configProvider: ConfigProvider,
    private val draftStore: DraftStore,
    private val fileStore: FileStore,
) : BaseBeaconViewStateReducer() {

    private val uiContext: CoroutineContext = Dispatchers.Main
    private val ioContext: CoroutineContext = Dispatchers.IO

    private val scope = GlobalScope + ReducerExceptionHandler(this)

    /**
     * Set when a Send coroutine starts and cleared only if the request fails; while true,
     * SaveDraft saves nothing.
     */
    private var isSubmitting = false

    private lateinit var form: ReplyViewState.Form

    /**
     * The stored draft for the first Initialize's conversation, or empty when none exists.
     */
    private lateinit var originalDraft: String

    private val blankText = ""

    override fun reduce(action: ViewAction, state: BeaconViewState) {
        when (action) {
            is ReplyAction.AttachClicked -> {
                // Three held attachments means no more can be picked: size 3 sends
                // AttachmentLimitReached, and sizes 0 to 2 send PickAttachment.
                val effect = if (form.attachments.size == 3) {
                    ReplyEffect.AttachmentLimitReached
                } else {
                    ReplyEffect.PickAttachment
                }
                sendEffect(effect)
            }

            is ReplyAction.AttachmentPicked -> {
                // The attachment is created on the IO dispatcher inside createAttachment, and
                // addAttachment then updates form and state on the main thread, like typing does.
                scope.launch(uiContext) {
                    addAttachment(this@ComposeReplyReducer, fileStore.createAttachment(action.uri))
                }
            }

            is ReplyAction.RemoveAttachment -> {
                // A key that is not present leaves the map unchanged, but the form is still
                // republished.
                val newAttachments = form.attachments.toMutableMap()
                newAttachments.remove(action.key)
                form = form.copy(
                    attachments = newAttachments,
                    hasContent = hasContent(form.text, newAttachments.values.toList())
                )
                setState(form)
            }

            is ReplyAction.Initialize -> {
                // Only the first Initialize builds form; later ones, even for another conversation
                // id, republish it unchanged.
                if (!::form.isInitialized) {
                    val config: ContactFormConfigApi = configProvider.contactFormConfig()
                    originalDraft = draftStore.loadDrafts()[action.conversationId] ?: ""
                    // Text starts blank while hasContent follows the loaded draft: with a stored
                    // draft "hi", text is "" but hasContent is true.
                    form = ReplyViewState.Form(
                        config,
                        text = blankText,
                        attachments = emptyMap(),
                        hasContent = originalDraft.isNotEmpty(),
                        draft = originalDraft
                    )
                }
                setState(form)
            }

            is ReplyAction.TextChanged -> {
                val text = action.text
                // Before Initialize there is no form to update, so typing yields
                // BeaconViewState.Invalid.
                val nextState = if (::form.isInitialized) {
                    form.copy(
                        text = text,
                        hasContent = hasContent(text, form.attachments.values.toList()),
                        draft = blankText,
                    ).also {
                        form = it
                    }
                } else {
                    null
                }
                setState(nextState ?: BeaconViewState.Invalid)
            }

            is ReplyAction.SaveDraft -> {
                if (isSubmitting) {
                    setState(ReplyViewState.Submitting)
                } else {
                    // The whole map is reloaded and only this conversation's entry is replaced
                    // before saving, so other conversations' drafts are kept.
                    val latestDrafts = draftStore.loadDrafts()
                    latestDrafts[action.conversationId] = action.draft
                    draftStore.saveDrafts(latestDrafts)

                    // A blank draft is still written; for "  " the effect is DraftSaved(false).
                    val canSaveDraft = action.draft.isNotBlank()
                    sendEffect(ReplyEffect.DraftSaved(canSaveDraft))
                }
            }

            is ReplyAction.Send -> {
                // Content is judged from the action's own text and attachments, not from form.
                if (!hasContent(action.text, action.attachments)) {
                    sendEffect(ReplyEffect.MissingContent)
                } else {
                    scope.launch(uiContext) {
                        // The flag is set before the request, so later SaveDraft actions report
                        // Submitting; a failed request clears it, as the reply stays to be edited.
                        isSubmitting = true
                        // getOrThrow rethrows after the flag is cleared, so the failure reaches
                        // the scope's ReducerExceptionHandler; on success isSubmitting stays true.
                        runCatching { api.sendReply(action.conversationId, action.text, action.attachments) }
                            .onFailure { isSubmitting = false }.getOrThrow()
                    }
                }
            }

            else -> {
                setState(BeaconViewState.Idle)
            }
        }
    }

    /**
     * False only when there are no attachments and the text is empty or whitespace, as with "  ".
     */
    private fun hasContent(text: String, attachments: List<Attachment>) =
        attachments.isNotEmpty() || text.isNotBlank()

    companion object {
        // An attachment whose key() is already present replaces that entry, so the count does not
        // grow.
        private fun addAttachment(reducer: ComposeReplyReducer, attachment: Attachment) {
            val current = reducer.form
            val newAttachments = current.attachments.toMutableMap().apply {
                put(attachment.key(), attachment)
            }
            val updatedFormState = current.copy(
                attachments = newAttachments,
                hasContent = reducer.hasContent(current.text, newAttachments.values.toList())
            )

            reducer.form = updatedFormState
            reducer.setState(updatedFormState)
        }
    }
}
