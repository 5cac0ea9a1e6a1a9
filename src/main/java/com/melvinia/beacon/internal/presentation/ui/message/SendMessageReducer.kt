/*
 * Turns send-message actions into form states and one-shot effects for a message form. One cached
 * SendMessageForm is built once by loadForm from the form config, the stored prefill and the saved
 * draft, and every later state comes from it. Each edit copies the form, stores the copy back in
 * form and passes that same copy to setState, so the cached form and the emitted state stay equal.
 * Loading, attaching and lookups suspend, so they are launched on the main dispatcher in a scope
 * that carries ReducerExceptionHandler. Load or Refresh must be handled first, because most other
 * actions read form directly.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.net.Uri
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewState
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageViewState.SendMessageForm
import com.melvinia.beacon.model.PreFilledForm
import composer.ComposerAction
import datastore.BeaconDatastore
import errorhandling.ReducerExceptionHandler
import formfields.SendMessageFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import lookup.LookupHandler
import mvi.BeaconAction
import mvi.BeaconEffect
import strings.isInvalidInput
import usecase.AttachmentHandler
import usecase.MessageHandler
import usecase.PrefillFormStore
import validation.isValidInput

/**
 * isEnabled is fixed at construction and decides the effect sent for both Enable and Submit.
 */
internal class SendMessageReducer(
    private val isEnabled: Boolean,
    private val draftRepository: BeaconDatastore,
    private val attachmentHandler: AttachmentHandler,
    private val messageHandler: MessageHandler,
    private val lookupHandler: LookupHandler,
    private val prefillFormStore: PrefillFormStore,
) : BaseBeaconViewStateReducer() {
    /**
     * Every coroutine this reducer launches runs here, so the suspending paths update form on the
     * main dispatcher.
     */
    private val uiContext = Dispatchers.Main
    private val ioContext = Dispatchers.IO

    private val exceptionHandler = ReducerExceptionHandler(this)

    /**
     * Coroutines launched here belong to GlobalScope rather than to a screen, and their uncaught
     * exceptions go to the handler built around this reducer.
     */
    private val scope = GlobalScope + exceptionHandler

    /**
     * This is assigned only by loadForm. Edit, attachment-limit and prefill-free actions read it
     * directly, so reaching them before loadForm finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var form: SendMessageForm

    override fun reduce(
        action: BeaconAction,
        state: BaseBeaconViewState,
    ) {
        when (action) {
            is SendMessageAction.Reset -> {
                sendEffect(BeaconEffect.Nothing)
            }

            is SendMessageAction.AttachFile -> {
                // The file is copied on the IO dispatcher inside attach; the form is then updated on
                // the main thread, like every other edit, so none of them is lost.
                scope.launch(uiContext) { attachFile(action.uri) }
            }

            is SendMessageAction.CheckAttachmentLimit -> {
                // The limit is three attachments; below it another one may be added.
                sendEffect(
                    if (form.attachments.size < 3) SendMessageEffect.Valid else SendMessageEffect.Invalid,
                )
            }

            is SendMessageAction.RemoveAttachment -> {
                // The map is copied before the removal. Removing a key that is not present leaves
                // the same entries, yet a new state is still emitted.
                form.attachments
                    .toMutableMap()
                    .apply { remove(action.key) }
                    .also { setState(form.copy(attachments = it).also { form = it }) }
            }

            is SendMessageAction.Load,
            is SendMessageAction.Refresh,
            -> {
                // After the first load, Load and Refresh only re-emit the cached form, so loadForm
                // and its prefill and draft reads run once per reducer instance.
                if (::form.isInitialized) {
                    setState(form)
                } else {
                    scope.launch(uiContext) { loadForm() }
                }
            }

            is SendMessageAction.Lookup -> {
                scope.launch(uiContext) { handleLookup(action) }
            }

            is SendMessageAction.NameChanged -> {
                // A blank name only counts as an error when the form config shows the name field.
                val nameError =
                    form.config.showName &&
                        action.value.isInvalidInput()

                form.formFields
                    .copy(nameError = nameError)
                    .also { updateForm(it.isValid(), it) }
            }

            is SendMessageAction.SubjectChanged -> {
                form.formFields
                    .copy(
                        subjectError = form.config.showSubject && action.value.isInvalidInput(),
                    ).also { updateForm(it.isValid(), it) }
            }

            is SendMessageAction.EmailChanged -> {
                // Unlike name and subject, the email error does not depend on any config flag.
                form.formFields
                    .copy(
                        emailError = action.value.isInvalidInput(),
                    ).also { updateForm(it.isValid(), it) }
            }

            is SendMessageAction.MessageChanged -> {
                // When the draft repository is read-only, the message never reports an error,
                // whatever its text.
                form.formFields
                    .copy(
                        messageError =
                            if (!draftRepository.isReadOnly()) {
                                !action.value.isValidInput()
                            } else {
                                false
                            },
                    ).also { updateForm(it.isValid(), it) }
            }

            is SendMessageAction.CustomFieldChanged -> {
                val field = action.field
                val fieldValue =
                    action.value.also {
                        // The raw value is stored in the form's mutable map before validation, so
                        // it is kept even if the field turns out to be in error.
                        form.customFieldValues[field.id] = it.value
                    }

                // formFields.customFields holds the custom fields currently in error. A filled or
                // optional field leaves that list, while an empty required field joins it.
                if ((fieldValue != emptyCustomFieldValue && fieldValue.value.isNotEmpty()) ||
                    !field.required
                ) {
                    form.formFields
                        .customFields
                        .firstOrNull {
                            it.id == field.id
                        }?.let {
                            // If the field was not in the error list, let is skipped and the null
                            // result makes the also block fall back to the unchanged formFields.
                            form.formFields.copy(
                                customFields =
                                    form.formFields.customFields
                                        .toMutableList()
                                        .apply {
                                            remove(it)
                                        },
                            )
                        }
                } else {
                    form.formFields
                        .customFields
                        .firstOrNull {
                            it.id == field.id
                        }.let {
                            // This adds a field only once. If it is already listed, null again
                            // means the current formFields are kept. For example, two empty edits
                            // of a required field leave one entry.
                            if (it == null) {
                                form.formFields.copy(
                                    customFields =
                                        form.formFields.customFields
                                            .toMutableList()
                                            .apply {
                                                add(field)
                                            },
                                )
                            } else {
                                null
                            }
                        }
                }.also {
                    // Validity is always recomputed from whichever field set is kept, so
                    // updateForm runs even when nothing changed.
                    val isValid = (it ?: form.formFields).isValid()
                    updateForm(isValid, it ?: form.formFields)
                }
            }

            is SendMessageAction.PrefillForm -> {
                with(viewState.value ?: BaseBeaconViewState.Empty) {
                    // Prefill values are only stored while the view is not in the Loaded state.
                    // Since loadForm reads the store once, values saved after that do not reach
                    // the current form.
                    if (this !is SendMessageViewState.Loaded) {
                        with(action.values) {
                            // Custom field entries with empty text are dropped, and the rest are
                            // keyed by field id, which matches the map shape loadForm copies into
                            // customFieldValues.
                            PreFilledForm(
                                name,
                                email,
                                subject,
                                customFields
                                    .filter { it.value.value.isNotEmpty() }
                                    .mapKeys { it.key.id }
                                    .mapValues { it.value.value },
                                attachments,
                                message,
                            ).apply {
                                // The store is written only when the new prefill differs from the
                                // stored one, so repeated identical prefills cause no writes.
                                if (this != prefillFormStore.datastore.currentPrefillForm()) {
                                    prefillFormStore.datastore.savePrefillForm(this)
                                }
                            }
                        }
                    }
                }
            }

            is SendMessageAction.Enable -> {
                sendEffect(SendMessageEffect.Enabled(isEnabled))
            }

            is SendMessageAction.Submit -> {
                // With isEnabled true this sends Enabled(true). Unlike Enable, it never sends
                // Enabled(false).
                sendEffect(if (isEnabled) SendMessageEffect.Enabled(isEnabled) else SendMessageEffect.Disabled)
            }

            is ComposerAction.Draft -> {
                // Drafts that fail isValidInput are not saved, so the last valid draft stays in
                // the repository.
                if (action.value.isValidInput()) {
                    draftRepository.saveDraftMessage(action.value)
                }
            }

            else -> setState(BaseBeaconViewState.Unchanged)
        }
    }

    /**
     * This replaces the field errors and the validity flag together, stores the result as the
     * cached form and emits that same instance.
     */
    fun updateForm(
        isValid: Boolean,
        formFields: SendMessageFields,
    ) {
        setState(
            form.copy(formFields = formFields, isValid = isValid).also {
                form = it
            },
        )
    }

    /** Builds the form from the contact form's configuration, the saved draft and the values the app filled in. */
    private suspend fun loadForm() {
        // A stored prefill message takes the place of the saved draft; the saved draft is used
        // only when no prefill exists or it has no message.
        val prefill = prefillFormStore.datastore.currentPrefillForm()
        form = SendMessageForm(
            config = messageHandler.formConfig(),
            formFields = SendMessageFields(),
            attachments = emptyMap(),
            customFieldValues = prefill?.customFields.orEmpty().toMutableMap(),
            isValid = false,
            draft = prefill?.message ?: draftRepository.draftMessage()
        )
        setState(form)
    }

    private suspend fun attachFile(uri: Uri) {
        // This suspends until attach returns, and only then is the form copied. Any edit handled
        // in the meantime is already in form and is kept.
        val attachment = attachmentHandler.attach(uri)
        // Entries are keyed by attachment.key(), so attaching a file with an existing key replaces
        // that entry instead of adding one, and the count used by CheckAttachmentLimit does not
        // grow.
        form = form.copy(attachments = form.attachments + (attachment.key() to attachment))
        setState(form)
    }

    private suspend fun handleLookup(action: SendMessageAction.Lookup) {
        // Each lookup replaces the whole suggestion list with the latest result rather than
        // merging it.
        form = form.copy(suggestions = lookupHandler.lookup(action.query))
        setState(form)
    }
}
