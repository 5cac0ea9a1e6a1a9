/*
 * A LiveData observer whose callback runs only for non-null values; null emissions are dropped
 * silently.
 */
package observer

import androidx.lifecycle.Observer

/** An observer that skips null values. */
class NonNullObserver<T>(private val onValue: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        value?.let(onValue)
    }
}
