/*
 * Takes the user's used bytes from the user document into ContentActivity's shared static,
 * repaints the storage card and then enables uploading.
 */
package helpers;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/** Takes the user's used storage from the user document, repaints the card and allows uploads. */
public class DocsSuccessListener implements OnSuccessListener<DocumentSnapshot> {
    public static final String USED_STORAGE = "used_storage_bytes";
    private final ContentActivity activity;

    public DocsSuccessListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        // A missing field gives null, which is counted as 0 used bytes.
        Double used = snapshot.getDouble(USED_STORAGE);
        // FileUploader and FolderCallback read this static later, so it must be set before uploads
        // are allowed.
        ContentActivity.usedStorageBytes = used == null ? 0d : used;
        activity.updateStorageViews(ContentActivity.usedStorageBytes);
        // The add-file button is enabled only here, after a successful read.
        activity.addFileButton.setEnabled(true);
    }
}
