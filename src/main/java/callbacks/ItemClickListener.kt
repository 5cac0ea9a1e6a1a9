/*
 * A callback that receives the tapped item itself, typed by the list's element type.
 */
package callbacks

/** Told which item of a list was tapped. */
interface ItemClickListener<T> {
    fun onItemClick(item: T)
}
