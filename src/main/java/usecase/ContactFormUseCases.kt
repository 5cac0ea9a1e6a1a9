/*
 * Supports the contact form: makes an attachment from a picked Uri through FileStore, and fetches
 * the form's configuration with a GET on docs/contact-form. It also holds the values the app
 * prefilled. The prefill store keeps only the latest form, in a volatile field so a form saved on
 * one thread is seen on another.
 */
package usecase

import android.net.Uri
import attachments.Attachment
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.model.PreFilledForm
import files.FileStore
import remote.BeaconApiClient

/** Makes attachments of the files the customer adds to the contact form. */
class AttachmentHandler(private val fileStore: FileStore) {
    suspend fun attach(uri: Uri): Attachment = fileStore.createAttachment(uri)
}

/** The contact form's configuration, from the docs API. */
class MessageHandler(private val api: BeaconApiClient) {
    suspend fun formConfig(): ContactFormConfigApi = api.call("GET", "docs/contact-form", ContactFormConfigApi::class.java)
}

/** The values the app filled in for the contact form. */
class PrefillFormStore {
    class Datastore {
        @Volatile
        private var form: PreFilledForm? = null
        fun currentPrefillForm(): PreFilledForm? = form
        fun savePrefillForm(form: PreFilledForm) {
            this.form = form
        }
    }

    val datastore = Datastore()
}
