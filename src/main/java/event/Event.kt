/*
 * Wraps a value so that getContentIfNotHandled returns it once and null after that, while
 * peekContent always returns it.
 */
package event

/** A one-time event for an observer: its content is handed out once. */
class Event<T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
