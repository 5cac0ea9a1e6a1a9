/*
 * Only Success carries data and only Error carries a message; Loading carries neither.
 */
package resource

/** A result on its way: loading, done with [data], or failed with [message]. */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String) : Resource<T>(message = message)
}
