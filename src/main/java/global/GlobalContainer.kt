package global

import container.Container
import di.koinInstance

/** The beacon's object graph, once started. */
object GlobalContainer {
    fun get(): Container = Container(koinInstance())
}
