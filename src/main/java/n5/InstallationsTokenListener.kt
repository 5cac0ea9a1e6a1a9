/*
 * Logs the outcome of a Firebase Installations token request. When the task succeeded it logs the
 * result's token, otherwise an error with the task's exception.
 */
package n5

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.InstallationTokenResult

class InstallationsTokenListener : OnCompleteListener<InstallationTokenResult> {
    override fun onComplete(task: Task<InstallationTokenResult>) {
        if (task.isSuccessful) Log.d("Installations", "token: " + task.result.token)
        else Log.e("Installations", "token failed", task.exception)
    }
}
