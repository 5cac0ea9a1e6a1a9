package com.melvinia.beacon.internal.presentation.extensions

/** Puts [name] in place of the "{{ name }}" placeholder. */
fun String.formatName(name: String): String = replace("{{ name }}", name)

/** Whether this mime type is an image's. */
fun String.isImage(): Boolean = startsWith("image/")
