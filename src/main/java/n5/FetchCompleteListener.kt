/*
 * Logs whether the fetch succeeded and whether it activated values. && keeps task.result from
 * being read on a failed task.
 */
package n5

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** First fetch of the remote config, made by the splash. */
class FetchCompleteListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        Log.d("RemoteConfig", "first fetch done, success=" + task.isSuccessful + " activated=" + (task.isSuccessful && task.result == true))
    }
}
