/*
 * Pairs an int of flags with one MutableLiveData of unspecified type, created without a value for
 * each holder.
 */
package holder

import androidx.lifecycle.MutableLiveData

/** Holds the live data a reducer's one-time events go through. */
class EventHolder(val flags: Int) {
    val liveData: MutableLiveData<*> = MutableLiveData<Any>()
}
