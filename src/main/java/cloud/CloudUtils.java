/*
 * Keeps one shared instance holding the signed-in user, their id and the list of their cloud
 * files. SyncTask queries Firestore under documents/userId/uploaded_documents for entries whose
 * deleted field is false, off the main thread, and then refills the shared list on the main
 * thread. The query path is built from userId, so userId must be set before a SyncTask is
 * executed.
 */
package cloud;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import files.FileModel;

/** The signed-in cloud user, and the list of their cloud files, refreshed by SyncTask. */
public class CloudUtils {
    private static final CloudUtils INSTANCE = new CloudUtils();
    public FirebaseUser currentUser;
    public String userId;
    /**
     * The same final list object is kept for the whole run. Only onPostExecute writes it, and that
     * runs on the main thread.
     */
    public final List<FileModel> files = new ArrayList<>();

    public static CloudUtils getInstance() {
        return INSTANCE;
    }

    /** Reads the user's files that are not deleted. */
    public class SyncTask extends AsyncTask<Void, Void, List<FileModel>> {
        @Override
        protected List<FileModel> doInBackground(Void... params) {
            List<FileModel> result = new ArrayList<>();
            try {
                // Tasks.await blocks this background thread until the query completes, so the task
                // must not run this on the main thread.
                for (DocumentSnapshot doc : Tasks.await(FirebaseFirestore.getInstance().collection("documents")
                        .document(userId).collection("uploaded_documents").whereEqualTo("deleted", false).get()).getDocuments()) {
                    // Each matching document is mapped onto a FileModel by its fields.
                    result.add(doc.toObject(FileModel.class));
                }
            } catch (Exception e) {
                // Any failure, including a failed or interrupted await, leaves result empty. The
                // following onPostExecute then clears the shared list.
                Log.e("CloudUtils", "sync failed", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<FileModel> result) {
            // The list is cleared and refilled in place rather than replaced, so callers holding
            // the list see the new contents.
            files.clear();
            files.addAll(result);
        }
    }
}
