/*
 * The supplier returns one client, built lazily, as the same instance on every get.
 */
package review

import java.util.function.Supplier

/** Gives the in-app review client, built once from the context module. */
class ReviewComponent(contextModule: ReviewContextModule) {
    private val client by lazy { ReviewClient(contextModule.context) }
    val managerProvider = Supplier<Any> { client }
}
