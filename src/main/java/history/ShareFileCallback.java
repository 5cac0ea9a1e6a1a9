/*
 * An upload success listener for Firebase Storage tasks that only writes a debug line with the
 * uploaded object's name under the HistoryActivity tag.
 */
package history;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

/** Notes the end of an upload listed in the history. */
public class ShareFileCallback implements OnSuccessListener<UploadTask.TaskSnapshot> {
    @Override
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        Log.d("HistoryActivity", "uploaded " + snapshot.getStorage().getName());
    }
}
