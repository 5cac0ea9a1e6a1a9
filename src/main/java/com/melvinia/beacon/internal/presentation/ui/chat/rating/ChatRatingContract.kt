/*
 * State and messages of the chat rating flow. ChatRatingState is what the view shows, and
 * ChatRatingAction is what the view sends in. ChatRatingEffect is a one-off command back, with
 * CloseReason telling a skipped rating from a completed one.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import android.os.Parcel
import mvisupport.ParcelableState
import ratingflow.RatingStep

/** The chat rating flow: its step, the rating and sentiment chosen, and the feedback with its length limit. */
data class ChatRatingState(
    val step: RatingStep,
    val rating: Int?,
    val feedback: String?,
    val sentiment: Sentiment?,
    val canSkip: Boolean,
    val charactersRemaining: Int,
    val isNearLimit: Boolean,
    val isUnderLimit: Boolean = true
) : ParcelableState() {
    enum class Sentiment { POSITIVE, NEUTRAL, NEGATIVE }

    /**
     * Writes the step name, rating, feedback, sentiment name and remaining characters, then the
     * flags canSkip, isNearLimit and isUnderLimit. A reader must take them in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(step.name)
        // writeValue takes the nullable Int, writing null when no rating is chosen.
        dest.writeValue(rating)
        dest.writeString(feedback)
        // Null when no sentiment is chosen.
        dest.writeString(sentiment?.name)
        dest.writeInt(charactersRemaining)
        dest.writeBooleanArray(booleanArrayOf(canSkip, isNearLimit, isUnderLimit))
    }
}

abstract class ChatRatingAction {
    object CollapseFeedback : ChatRatingAction()
    object ExpandFeedback : ChatRatingAction()
    object SkipRating : ChatRatingAction()
    object SkipAndClose : ChatRatingAction()
    object BackPressed : ChatRatingAction()
    object Close : ChatRatingAction()
    data class SelectRating(val rating: Int) : ChatRatingAction()
    data class SendRating(val comment: String?) : ChatRatingAction()
    object RatePositive : ChatRatingAction()
    object RateNeutral : ChatRatingAction()
    object RateNegative : ChatRatingAction()
    data class FeedbackChanged(val feedback: String?) : ChatRatingAction()
}

sealed class ChatRatingEffect {
    object ShowRatingView : ChatRatingEffect()
    object ConfirmSkip : ChatRatingEffect()
    data class Close(val closeReason: CloseReason) : ChatRatingEffect()
}

/**
 * Tells a skipped rating from a completed one when the flow closes.
 */
sealed class CloseReason {
    object Skipped : CloseReason()
    object Completed : CloseReason()
}
