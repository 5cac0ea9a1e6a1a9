/*
 * Holds the header's background and foreground colour ints, which are fixed at construction.
 */
package appearance

/** The beacon's brand colours: the header's background and what is drawn on it. */
class BeaconColors(private val background: Int, private val foreground: Int) {
    fun backgroundColor(): Int = background
    fun foregroundColor(): Int = foreground
}
