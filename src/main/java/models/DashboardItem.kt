/*
 * A mutable entry whose fields start as empty strings and false until set.
 */
package models

/** One entry of the Home tab strip or the file-type chips. */
class DashboardItem {
    var ID: String = ""
    var title: String = ""
    var selected: Boolean = false
}
