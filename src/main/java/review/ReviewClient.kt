/*
 * Wraps Play's in-app review manager; the factory runs only once per client, on first access.
 */
package review

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/** The app's in-app review client: Play's review manager, made when first asked for. */
class ReviewClient(context: Context) {
    val manager: ReviewManager by lazy { ReviewManagerFactory.create(context) }
}
