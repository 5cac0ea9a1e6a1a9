/*
 * A mutable holder whose context module is null until it is set.
 */
package reviewsetup

import review.ReviewContextModule

/** Collects what the review component is built from. */
class ReviewComponentBuilder {
    var contextModule: ReviewContextModule? = null
}
