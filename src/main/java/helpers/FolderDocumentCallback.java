/*
 * Routes a folder card's menu click to the file-row menu inherited from DocsDocumentCallback.
 */
package helpers;

import android.app.Activity;

import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;
import com.google.firebase.firestore.DocumentSnapshot;

/** The menu of a folder card: the same menu as a file row. */
public class FolderDocumentCallback extends DocsDocumentCallback implements FolderDocsFirebaseAdapter.DocumentSnapshotCallback {
    public FolderDocumentCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onSnapshotClick(DocumentSnapshot snapshot) {
        // Folder snapshots usually have no "name" field, so the dialog's title comes from their
        // folder_name.
        onDocument(snapshot);
    }
}
