/*
 * Gives callers a second name, default, for the same Logger singleton.
 */
package logging

/** The beacon views' log: the beacon's [Logger]. */
object IHSLogger {
    val default = Logger
}
