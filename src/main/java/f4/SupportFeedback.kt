/*
 * Builds a support e-mail from the app name, package, version, plan, device model, Android release
 * and screen name. It then hands the mail to IntentHelper.sendEmail on the main thread.
 */
package f4

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dalvonex.docreadermain.R
import helpers.IntentHelper

object SupportFeedback {
    /** Composes the support mail (app, version, plan, device) and opens the mail app. */
    class FeedbackSender(val versionName: String?, val isPro: Boolean) {
        fun send(context: Context, screen: String) {
            val app = context.getString(R.string.app_name)
            val subject = context.getString(R.string.support_square_bracket) + app + " (" + context.packageName + ")"
            // A null versionName appears as the text null in the body.
            val body = context.getString(R.string.support_for) + app + "\n\nVersion: " + versionName +
                    "\nPlan: " + (if (isPro) "Pro" else "Free") + "\nDevice: " + Build.MODEL +
                    " (Android " + Build.VERSION.RELEASE + ")\nScreen: " + screen + "\n"
            // Posting to the main looper lets send be called from any thread. The context must be
            // an Activity, or the cast throws when the post runs.
            Handler(Looper.getMainLooper()).post {
                IntentHelper.sendEmail(context as Activity, context.getString(R.string.email_feedback), subject, body)
            }
        }
    }
}
