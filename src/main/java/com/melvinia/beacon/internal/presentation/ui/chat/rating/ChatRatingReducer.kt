/*
 * Drives the chat rating flow as an MVI reducer: each action either replaces the state with a
 * modified copy through setState or emits a one-off effect through sendEvent. The step moves from
 * IDLE through RATING and the feedback steps, and ends at RATING_SENT or RATING_SKIPPED.
 * Close-type actions turn the current step into a close reason in dispatchSkipOrRating. Sending a
 * rating starts the submission in the background, while the state moves to RATING_SENT at once.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import chatservice.ChatRatingService
import com.melvinia.common.mvi.MviReducer
import kotlinx.coroutines.launch
import mvisupport.safely
import ratingflow.RatingStep
import reducer.ReducerParams
import timber.log.Timber

internal class ChatRatingReducer(
    params: ReducerParams,
    val ratingSink: ChatRatingService
) : MviReducer<ChatRatingAction, ChatRatingState, ChatRatingEffect>(params) {

    override fun getReducerName(): String = "ChatRatingReducer"

    override fun getInitialState(): ChatRatingState =
        ChatRatingState(RatingStep.IDLE, null, null, null, true, 0, false)

    /**
     * Steps where the rating view is on screen emit ShowRatingView again, so a recreated view
     * shows it; other steps only get their state back.
     */
    override fun restoreState(state: ChatRatingState) {
        Timber.tag("RatingMotion").d("render: " + state.step + " | restoringState: " + true)
        when (state.step) {
            RatingStep.ADDING_FEEDBACK_COLLAPSED,
            RatingStep.ADDING_FEEDBACK_EXPANDED,
            RatingStep.RATING -> sendEvent(ChatRatingEffect.ShowRatingView)
            else -> { /* noop */ }
        }
        setState(state)
    }

    override fun reduce(action: ChatRatingAction, state: ChatRatingState) {
        when (action) {
            is ChatRatingAction.CollapseFeedback -> setState(
                state.copy(
                    step = RatingStep.ADDING_FEEDBACK_COLLAPSED
                )
            )
            is ChatRatingAction.ExpandFeedback -> setState(
                state.copy(
                    step = RatingStep.ADDING_FEEDBACK_EXPANDED
                )
            )
            is ChatRatingAction.SkipRating -> setState(
                state.copy(
                    step = RatingStep.RATING_SKIPPED
                )
            )
            is ChatRatingAction.SkipAndClose -> dispatchSkipOrRating(
                state.copy(
                    step = RatingStep.RATING_SKIPPED
                )
            )
            is ChatRatingAction.BackPressed -> {
                // When skipping is allowed, back asks for confirmation instead of closing;
                // otherwise it closes with the reason taken from the current step.
                if (state.canSkip) {
                    sendEvent(ChatRatingEffect.ConfirmSkip)
                } else {
                    dispatchSkipOrRating(state)
                }
            }
            is ChatRatingAction.Close -> dispatchSkipOrRating(state)
            is ChatRatingAction.SelectRating -> setState(
                state.copy(
                    step = RatingStep.RATING,
                    rating = action.rating
                )
            )
            is ChatRatingAction.SendRating -> {
                // A null comment stays null; otherwise surrounding whitespace is removed before it
                // is both submitted and stored.
                val comment = action.comment?.trim()
                val submitRating: suspend () -> Unit = { ratingSink.submit(comment) }
                // The submission runs inside safely on viewModelScope, and the state update below
                // does not wait for it to finish.
                viewModelScope.launch(block = safely(submitRating))

                setState(
                    state.copy(
                        step = RatingStep.RATING_SENT,
                        feedback = comment
                    )
                )
            }
            is ChatRatingAction.RatePositive -> setState(
                state.copy(
                    step = RatingStep.ADDING_FEEDBACK_COLLAPSED,
                    sentiment = ChatRatingState.Sentiment.POSITIVE
                )
            )
            is ChatRatingAction.RateNeutral -> setState(
                state.copy(
                    step = RatingStep.ADDING_FEEDBACK_COLLAPSED,
                    sentiment = ChatRatingState.Sentiment.NEUTRAL
                )
            )
            is ChatRatingAction.RateNegative -> setState(
                state.copy(
                    step = RatingStep.ADDING_FEEDBACK_COLLAPSED,
                    sentiment = ChatRatingState.Sentiment.NEGATIVE
                )
            )
            is ChatRatingAction.FeedbackChanged -> {
                // A null feedback counts as empty, so 500 characters remain.
                val feedback = action.feedback?.trim() ?: ""
                // Feedback is limited to 500 characters; the counter is shown within the last 20
                val charactersRemaining = 500 - feedback.length
                // For example, 485 characters leave 15 (near the limit, still under it), and 510
                // leave -10 (near the limit, over it).
                val isNearLimit = charactersRemaining <= 20
                val isUnderLimit = charactersRemaining >= 0

                // State changes only when a flag flips, or when the count changes while near the
                // limit; going from 100 to 101 characters (400 to 399 remaining) causes no update,
                // so charactersRemaining is only current within the last 20.
                if (state.isNearLimit != isNearLimit
                    || state.isUnderLimit != isUnderLimit
                    || isNearLimit && state.charactersRemaining != charactersRemaining
                ) {
                    setState(
                        state.copy(
                            isUnderLimit = isUnderLimit,
                            charactersRemaining = charactersRemaining,
                            isNearLimit = isNearLimit
                        )
                    )
                }
            }
        }
    }

    /**
     * RATING_SKIPPED maps to Skipped; every other step, including IDLE and RATING_SENT, maps to
     * Completed.
     */
    fun dispatchSkipOrRating(state: ChatRatingState) {
        val closeReason =
            if (state.step == RatingStep.RATING_SKIPPED) CloseReason.Skipped else CloseReason.Completed
        sendEvent(ChatRatingEffect.Close(closeReason))
    }
}
