/*
 * Kotlin View extensions for visibility, clicks and alpha fades. fadeOut attaches an
 * AnimationEndListener, so hiding and the optional callback run only after the fade ends.
 */
package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/** Runs [onEnd] when an animation ends. */
class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    /**
     * Animator also calls onAnimationEnd when an animation is cancelled, so a cancelled fadeOut
     * still hides the view and runs its callback.
     */
    override fun onAnimationEnd(animation: Animator) = onEnd()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setOnClick(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }

/** Shows the view and fades it in after [delayMillis]. */
fun View.fadeIn(delayMillis: Long = 0, duration: Long = 200): ViewPropertyAnimator {
    // The view becomes visible first. If its alpha is already 0, it stays unseen until the fade
    // starts.
    show()
    // animate() returns the same animator for the view each time, so setListener(null) clears a
    // listener left by an earlier fadeOut that would otherwise hide the view at the end of this
    // fade-in.
    return animate().alpha(1f).setStartDelay(delayMillis).setDuration(duration).setListener(null)
}

/** Fades the view out after [delayMillis], then hides it if [hideView], then runs [animationEndCallback]. */
fun View.fadeOut(
    duration: Long = 200,
    delayMillis: Long = 0,
    hideView: Boolean = false,
    animationEndCallback: (() -> Unit)? = null
): ViewPropertyAnimator = animate().alpha(0f).setStartDelay(delayMillis).setDuration(duration)
    .setListener(AnimationEndListener {
        if (hideView) hide()
        animationEndCallback?.invoke()
    })
