/*
 * Logs each later fetch the same way; a succeeded task whose result is false or null logs
 * activated=false.
 */
package n5

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Later fetches of an existing remote config. */
class FetchResultListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        Log.d("RemoteConfig", "fetch done, success=" + task.isSuccessful + " activated=" + (task.isSuccessful && task.result == true))
    }
}
