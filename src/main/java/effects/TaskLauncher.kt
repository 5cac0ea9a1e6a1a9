/*
 * Runs a LanguageListTask in a new main-thread coroutine scope with no parent, so the returned Job
 * is the only handle for cancelling it.
 */
package effects

import adapters.LanguageListTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches a screen's task in a coroutine on the main thread. */
object TaskLauncher {
    @JvmStatic
    fun launch(task: LanguageListTask): Job = CoroutineScope(Dispatchers.Main).launch { task.run() }
}
