/*
 * A rating bar where the user presses and holds a positive or negative button, and each press
 * drives a Lottie animation. PressHoldTouchListener turns touch events into forward or reverse
 * playback, and RatingAnimator turns animation frames into start, revert and end callbacks. The
 * end of the positive animation can fade the whole view out with the thanks callback, and the end
 * of the negative one opens EscalationDialog. bind has to run before a negative press finishes,
 * because showEscalationDialog reads docsOnly and clickHandlers, which only bind sets. resetState
 * cancels every running animation and restores visibility and alpha so the bar can be reused.
 */
package com.melvinia.beacon.internal.presentation.ui.article.rating

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.melvinia.beacon.ui.R
import databinding.FeedbackThanksBinding
import databinding.HsBeaconViewArticleRatingBarBinding
import di.koinInstance
import escalation.EscalationDialog
import extensions.AnimationEndListener
import extensions.fadeIn
import extensions.fadeOut
import extensions.hide
import extensions.setOnClick
import extensions.show
import inflation.layoutInflater
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.properties.Delegates
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import strings.StringResolver

internal class ArticleRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), KoinComponent {
    /**
     * Resolved on first use through the Koin instance returned by getKoin below; onFinishInflate
     * is its first reader.
     */
    private val stringResolver: StringResolver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val binding: HsBeaconViewArticleRatingBarBinding

    private var negativeAnimator: ViewPropertyAnimator? = null
    private var positiveAnimator: ViewPropertyAnimator? = null
    /**
     * When true, the end of the positive animation fades the whole view out and passes
     * thanksCallback to animateThanksOut; bind clears it.
     */
    private var pendingThanks: Boolean = false
    private var thanksCallback: (() -> Unit)? = null
    /**
     * Delegates.notNull throws IllegalStateException if this is read before bind has assigned it.
     */
    private var docsOnly: Boolean by Delegates.notNull()

    /**
     * Each of these durations is read from resources once, on first use, and then cached for the
     * view's lifetime.
     */
    private val thanksFeedbackAnimOutDelay: Long by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_out).toLong()
    }

    private val thanksFeedbackAnimOutDuration: Long by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_duration_out).toLong()
    }

    private val thanksFeedbackAnimInDelay: Long by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_in).toLong()
    }

    /**
     * Scaled by the progress a revert starts from: if the resource held 300, reverting from
     * progress 0.5 would delay the button's fade-in by 150 ms.
     */
    private val revertAnimInDelay: Long by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_revert_duration_in).toLong()
    }

    /**
     * Assigned only by bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var clickHandlers: RatingViewClicks

    data class RatingViewClicks(
        val positiveClick: (View) -> Unit,
        val negativeClick: (View) -> Unit,
        val onSearchClick: (View) -> Unit,
        val onTalkClick: (View) -> Unit
    )

    init {
        /**
         * Inflated with attachToRoot false and then added by hand, so inflatedView is the layout's
         * own root, which requireChild searches.
         */
        val inflatedView = layoutInflater().inflate(R.layout.hs_beacon_view_article_rating_bar, this, false)
        addView(inflatedView)

        // Looks up a direct child of the inflated layout and fails when a required view is missing.
        fun <T : View> requireChild(id: Int): T {
            return ViewBindings.findChildViewById<T>(inflatedView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + inflatedView.resources.getResourceName(id)
                )
        }

        val animationSpace: Space = requireChild(R.id.animationSpace)
        val btnNegativeRating: ImageView = requireChild(R.id.btnNegativeRating)
        val btnPositiveRating: ImageView = requireChild(R.id.btnPositiveRating)
        val escalationFeedbackThanks =
            FeedbackThanksBinding.bind(requireChild<View>(R.id.escalationFeedbackThanks))
        val negativeLottieRatingAnimation: LottieAnimationView = requireChild(R.id.negativeLottieRatingAnimation)
        val positiveLottieRatingAnimation: LottieAnimationView = requireChild(R.id.positiveLottieRatingAnimation)
        val ratingBarText: TextView = requireChild(R.id.ratingBarText)
        /**
         * The guidelines are only checked for presence, because the binding constructor takes no
         * guideline argument.
         */
        requireChild<Guideline>(R.id.rating_guideline_bottom)
        requireChild<Guideline>(R.id.rating_guideline_end)
        requireChild<Guideline>(R.id.rating_guideline_start)
        val ratingShadowTop: View = requireChild(R.id.ratingShadowTop)
        val ratingViewContent: Group = requireChild(R.id.ratingViewContent)

        /**
         * The binding is built by hand from the views found above rather than through the
         * generated bind method.
         */
        binding = HsBeaconViewArticleRatingBarBinding(
            animationSpace,
            btnNegativeRating,
            btnPositiveRating,
            escalationFeedbackThanks,
            negativeLottieRatingAnimation,
            positiveLottieRatingAnimation,
            ratingBarText,
            ratingShadowTop,
            ratingViewContent
        )

        /**
         * Hides the positive button while its animation plays and fades it back in when the
         * animation reverts.
         */
        val positiveRating =
            RatingAnimator(binding.positiveLottieRatingAnimation)
                .apply {
                    onStart = {
                        positiveAnimator =
                            binding.btnPositiveRating.fadeOut(hideView = true)
                    }

                    // The fade-in is delayed in proportion to how far the animation had played, so
                    // a deeper press waits longer.
                    onProgress = { progress ->
                        binding.btnPositiveRating
                            .fadeIn(delayMillis = (revertAnimInDelay * progress).toLong())
                    }

                    onEnd = {
                        if (pendingThanks) animateThanksOut(thanksCallback)
                    }
                }

        /**
         * Same wiring as the positive button, except that the end of the animation opens the
         * escalation dialog.
         */
        val negativeRating =
            RatingAnimator(binding.negativeLottieRatingAnimation)
                .apply {
                    onStart = {
                        negativeAnimator =
                            binding.btnNegativeRating.fadeOut(hideView = true)
                    }

                    onProgress = { progress ->
                        binding.btnNegativeRating
                            .fadeIn(delayMillis = (revertAnimInDelay * progress).toLong())
                    }

                    onEnd = { showEscalationDialog() }
                }

        /**
         * Each button gets its own listener instance, so handler, press state and touch-down point
         * are never shared between them.
         */
        binding.btnPositiveRating.setOnTouchListener(PressHoldTouchListener(positiveRating))
        binding.btnNegativeRating.setOnTouchListener(PressHoldTouchListener(negativeRating))
    }

    /**
     * Resets the view for a new use, then routes clicks to the caller's handlers; performClick
     * from the touch listener is what fires these.
     */
    internal fun bind(
        docsOnly: Boolean,
        clickHandlers: RatingViewClicks
    ) {
        this.docsOnly = docsOnly
        this.clickHandlers = clickHandlers
        pendingThanks = false
        resetState()

        binding.btnPositiveRating.setOnClick { clickHandlers.positiveClick(it) }
        binding.btnNegativeRating.setOnClick { clickHandlers.negativeClick(it) }
        show()
    }

    /**
     * Fades the whole rating view out after a delay and runs callback once the fade ends; a null
     * callback just fades.
     */
    internal fun animateThanksOut(callback: (() -> Unit)?) {
        fadeOut(
            duration = thanksFeedbackAnimOutDuration,
            delayMillis = thanksFeedbackAnimOutDelay,
            animationEndCallback = callback
        )
    }

    /**
     * Puts the view back into its idle state, whatever animations were still running from an
     * earlier use.
     */
    internal fun resetState() {
        thanksCallback = null

        // Stops both Lottie animations so no late frame can fire onStart, onProgress or onEnd
        // after the reset.
        binding.positiveLottieRatingAnimation.cancelAnimation()
        binding.negativeLottieRatingAnimation.cancelAnimation()

        // These are the button fade-outs started from onStart.
        negativeAnimator?.cancel()
        positiveAnimator?.cancel()
        // The thanks fades are cancelled too, or they would take the alpha set below back to 0;
        // the thanks fade-out drops its listener first, so the previous use's callback is not run.
        binding.escalationFeedbackThanks.root.animate().cancel()
        binding.ratingViewContent.animate().cancel()
        animate().setListener(null).cancel()

        // Restores visibility first and then alpha, because the cancelled fades may have left
        // either of them partly applied.
        binding.ratingViewContent.show()
        binding.btnPositiveRating.show()
        binding.btnNegativeRating.show()
        binding.escalationFeedbackThanks.root.hide()

        alpha = 1.0f
        binding.ratingViewContent.alpha = 1.0f
        binding.escalationFeedbackThanks.root.alpha = 1.0f
    }

    /**
     * Cross-fades the rating content out and the thanks message in over the system short animation
     * time, both after the same delay.
     */
    internal fun animateThanksIn() {
        val thanksView = binding.escalationFeedbackThanks.root
        val ratingView = binding.ratingViewContent

        val delay = thanksFeedbackAnimInDelay
        val duration =
            thanksView.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        with(thanksView) {
            // Starting from alpha 0 while visible keeps the message from flashing at full opacity
            // before the delay ends.
            alpha = 0.0f
            visibility = View.VISIBLE
            animate().alpha(1.0f)
                .setStartDelay(delay)
                .setDuration(duration)
                .setListener(null)
        }

        with(ratingView) {
            animate().alpha(0.0f)
                .setStartDelay(delay)
                .setDuration(duration)
                .setListener(AnimationEndListener { hide() })
        }
    }

    /**
     * Points the lazy get() calls in this view at the shared Koin instance.
     */
    override fun getKoin(): Koin = koinInstance()

    /**
     * Runs only when the view is inflated from XML, so a view built in code keeps the layout's own
     * text.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Each text is resolved from a resource id, a configured string and a literal fallback.
        binding.ratingBarText.text =
            stringResolver.resolve(
                R.string.hs_beacon_escalation_question_feedback,
                stringResolver.strings.escalationQuestionFeedback,
                "Did this answer your question?"
            )

        binding.escalationFeedbackThanks.thanksText.text =
            stringResolver.resolve(
                R.string.hs_beacon_escalation_thanks_feedback,
                stringResolver.strings.escalationThanksFeedback,
                "Thanks for the feedback"
            )
    }

    /**
     * A view bound with docsOnly set never opens the dialog, and the bar stays visible.
     */
    private fun showEscalationDialog() {
        if (docsOnly) {
            return
        }
        val dialog = EscalationDialog(context)
        // The handlers are captured now, so a later bind with new handlers does not change this
        // dialog's buttons.
        val clicks = clickHandlers
        // The rating bar is hidden while the dialog is open and comes back once it is dismissed.
        val onDismiss = { show() }
        val onSearchClick = clicks.onSearchClick
        val onTalkClick = clicks.onTalkClick
        dialog.setOnDismissListener { onDismiss() }
        dialog.setOnCancelListener { onDismiss() }
        // Each button runs its handler and then dismisses, and the dismiss listener shows the bar
        // again.
        dialog.binding.searchButton.setOnClickListener {
            onSearchClick(it)
            dialog.dismiss()
        }
        dialog.binding.talkButton.setOnClickListener {
            onTalkClick(it)
            dialog.dismiss()
        }
        dialog.show()
        // Hidden after the dialog is shown; onDismiss brings it back.
        hide()
    }

    /**
     * Wraps a rating Lottie animation and the callbacks fired when it starts,
     * when it starts reverting (with the progress it reverts from) and when it ends.
     */
    internal class RatingAnimator(val animation: LottieAnimationView) {
        /**
         * Whether the button is currently held down.
         */
        var running = false

        /**
         * Whether the animation is currently playing in reverse.
         */
        var reversed = false

        /**
         * No-op defaults, replaced by the outer class's init.
         */
        var onStart: () -> Unit = {}
        var onProgress: (Float) -> Unit = {}
        var onEnd: () -> Unit = {}

        init {
            // A frame with negative speed is a revert and reports its progress once per revert. A
            // forward frame that reaches fraction 1 ends the rating unless the button is still
            // held. The first forward frame, or the first one after a revert, counts as a start.
            animation.addAnimatorUpdateListener { valueAnimator ->
                if (animation.speed < 0f) {
                    // Reverting: report the progress the revert starts from, once.
                    if (!reversed) {
                        reversed = true
                        onProgress(animation.progress)
                    }
                } else if (valueAnimator.animatedFraction >= 1f) {
                    if (!running) {
                        onEnd()
                    }
                } else if (reversed || valueAnimator.animatedFraction == 0f) {
                    reversed = false
                    onStart()
                }
            }
        }
    }

    /**
     * Plays the rating animation for a press: releasing a press plays the animation to its end
     * and performs a click, while moving away from the button or cancelling the gesture reverts it.
     */
    private class PressHoldTouchListener(
        private val animator: RatingAnimator
    ) : View.OnTouchListener {
        /**
         * Handler() binds to the looper of the thread that constructs the view.
         */
        private val handler: Handler = Handler()
        private var animating = false
        private var tapped = false
        private var pressed = false

        private var downX = 0f
        private var downY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean = with(animator) {
            when (event.actionMasked) {
                // Records the touch-down point and schedules the hold; running stays true until
                // release or cancel, which holds back onEnd.
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y

                    pressed = true
                    running = true

                    tapped = true
                    // Holding the button starts the animation after a short delay.
                    handler.postDelayed({
                        if (pressed) {
                            animating = true
                            animation.playForward()
                        }
                    }, 400L)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Distances are in pixels: a touch down at (10, 10) that moves to (115, 20)
                    // gives distX 105, which reaches the threshold and cancels.
                    val distX = abs(event.x - downX)
                    val distY = abs(event.y - downY)

                    // Moving too far from the touch down point cancels the press.
                    val swipeThreshold = 100F
                    if (distX >= swipeThreshold || distY >= swipeThreshold) {
                        cancelPress()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    pressed = false
                    running = false

                    // tapped is still true unless a move or cancel happened, so a quick tap also
                    // plays the animation to its end and clicks.
                    if (tapped) {
                        animation.playForward()
                        v.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> cancelPress()
            }

            // Every event is consumed, so clicks reach the bind handlers only through the
            // performClick call above.
            true
        }

        /**
         * The animation is reverted only if the delayed hold had already started it; otherwise the
         * press just ends.
         */
        private fun cancelPress() {
            tapped = false
            pressed = false
            animator.running = false

            // Revert the animation if it was already playing.
            if (animating) {
                animating = false
                animator.animation.playReverse()
            }
        }

        /**
         * Plays from the current frame to the end, so at progress 0.4 it runs from 0.4 to 1
         * instead of restarting.
         */
        private fun LottieAnimationView.playForward() {
            repeatCount = 0
            speed = 1.0f
            val current = progress
            setMinAndMaxProgress(current, 1.0f)
            this.playAnimation()
        }

        /**
         * The negative speed is what RatingAnimator checks; from progress 0.6 this plays back from
         * 0.6 to 0.
         */
        private fun LottieAnimationView.playReverse() {
            repeatCount = 0
            speed = -1.0f
            val current = progress
            setMinAndMaxProgress(0.0f, current)
            this.playAnimation()
        }
    }
}
