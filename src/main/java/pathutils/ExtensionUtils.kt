/*
 * Reads only the text after the last slash, so a dot in a folder name is ignored: "a.b/file" gives
 * "" and "x/doc.tar.gz" gives "gz".
 */
package pathutils

object ExtensionUtils {
    /** The text after the last dot of the path's last segment; "" when there is none. */
    @JvmStatic
    fun getExtension(path: String): String {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }
}
