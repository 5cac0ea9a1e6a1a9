/*
 * Describes one listed document and converts it to a FileInfo.
 */
package data

import model.FileInfo

/** A document on the device; extension is lower case with its dot, e.g. ".pdf". */
data class FileData(
    val name: String,
    val path: String,
    val extension: String,
    val size: Long = 0L,
    val modified: Long = 0L,
    var isFavorite: Boolean = false
) {
    /**
     * Copies only name and path; extension, size, date and favourite flag are dropped.
     */
    fun toFileInfo(): FileInfo = FileInfo().also {
        it.name = name
        it.path = path
    }
}
