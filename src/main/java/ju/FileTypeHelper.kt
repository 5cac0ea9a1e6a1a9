/*
 * Exposes getFileType to Java as a static method through @JvmStatic and delegates to
 * FileExtensions.getExtension.
 */
package ju

import extensions.FileExtensions

object FileTypeHelper {
    /** The file's type as its extension without the dot, e.g. "pdf". */
    @JvmStatic
    fun getFileType(name: String?): String = FileExtensions.getExtension(name)
}
