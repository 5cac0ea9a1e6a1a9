package attachments

/** A file the customer attaches, copied to [path] on the device. */
data class Attachment(val path: String, val name: String, val mime: String, val size: Long) {
    fun key(): String = path
}
