/*
 * A Callable that returns null without side effects whatever its id.
 */
package l5

import java.util.concurrent.Callable

/** Follow-up run after an ad; [id] picks it. 0: after the app-open ad on resume, the app just goes on. */
class AdCallback(private val id: Int) : Callable<Void?> {
    override fun call(): Void? = null
}
