/*
 * Takes the text after the last dot and lower-cases it.
 */
package extensions

object FileExtensions {
    /** The extension without its dot, lower case; "" when there is none. */
    @JvmStatic
    fun getExtension(name: String?): String {
        if (name == null) return ""
        val dot = name.lastIndexOf('.')
        // For example, "a.tar.GZ" gives "gz", and "notes." gives "".
        return if (dot < 0) "" else name.substring(dot + 1).lowercase()
    }
}
