/*
 * Volatile holder of the contact form config, so every thread reads the latest value; it starts at
 * a default.
 */
package config

import com.melvinia.beacon.internal.core.model.ContactFormConfigApi

/** The beacon's configuration as last loaded. */
class ConfigProvider(@Volatile var contactForm: ContactFormConfigApi = ContactFormConfigApi()) {
    fun contactFormConfig(): ContactFormConfigApi = contactForm
}
