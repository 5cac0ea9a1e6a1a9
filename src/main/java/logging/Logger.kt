/*
 * Routes all logging through Timber under one fixed tag, so the module's output can be filtered
 * together. Log holds the level methods, and the object's short aliases forward to its shared log
 * instance, except e(message) and warn, which call Timber directly.
 */
package logging

import timber.log.Timber

/** The beacon module's log, written through Timber under the tag "Beacon". */
object Logger {

    class Log {
        /**
         * Timber.tag applies only to the next log call, which is why every method sets it again
         * before logging.
         */
        operator fun invoke(message: String, throwable: Throwable? = null) = Timber.tag(TAG).d(throwable, message)
        fun error(throwable: Throwable, message: String) = Timber.tag(TAG).e(throwable, message)
        fun debug(message: String) = Timber.tag(TAG).d(message)
        fun info(message: String) = Timber.tag(TAG).i(message)
        fun warning(message: String) = Timber.tag(TAG).w(message)
    }

    private const val TAG = "Beacon"
    val log = Log()

    fun e(message: String) = Timber.tag(TAG).e(message)
    fun e(throwable: Throwable, message: String) = log.error(throwable, message)
    fun error(throwable: Throwable, message: String) = log.error(throwable, message)
    fun d(message: String) = log.debug(message)
    fun debug(message: String) = log.debug(message)
    fun info(message: String) = log.info(message)
    fun w(message: String) = log.warning(message)
    fun warn(message: String, throwable: Throwable?) = Timber.tag(TAG).w(throwable, message)
}
