/*
 * Holds view references for the feedback-thanks view and the article rating bar.
 * `FeedbackThanksBinding` can only be made through `bind`, which looks its text up by id in the
 * given root. The rating-bar holder looks nothing up itself: every view, including a nested
 * `FeedbackThanksBinding`, comes ready-made through its constructor.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.melvinia.beacon.ui.R

/** The views of the feedback thanks layout (hs_beacon_view_feedback_thanks). */
class FeedbackThanksBinding private constructor(val root: View, val thanksText: TextView) {
    companion object {
        fun bind(root: View) = FeedbackThanksBinding(root, root.findViewById(R.id.thanksText))
    }
}

/** The views of the article rating bar (hs_beacon_view_article_rating_bar), found by its view. */
class HsBeaconViewArticleRatingBarBinding(
    val animationSpace: Space,
    val btnNegativeRating: ImageView,
    val btnPositiveRating: ImageView,
    val escalationFeedbackThanks: FeedbackThanksBinding,
    val negativeLottieRatingAnimation: LottieAnimationView,
    val positiveLottieRatingAnimation: LottieAnimationView,
    val ratingBarText: TextView,
    val ratingShadowTop: View,
    val ratingViewContent: Group
)
