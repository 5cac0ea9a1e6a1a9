/*
 * Routes the sign-in task's outcome into CloudShareManager; only a success moves on to link
 * creation.
 */
package sharing

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** After the share screen's sign-in: a signed-in user goes on to the link; a failure is logged. */
class SignInCompleteListener<T> : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (task.isSuccessful) {
            // Set before onUserSignedIn, which reads this user's uid for the cache lookup and the
            // upload.
            CloudShareManager.currentUser = CloudShareManager.firebaseAuth.currentUser
            CloudShareManager.logEvent("event_app_share_user_signed_in", null)
            CloudShareManager.onUserSignedIn()
        } else {
            CloudShareManager.logEvent("event_app_share_sign_in_failed", null)
        }
    }
}
