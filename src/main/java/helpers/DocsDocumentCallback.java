/*
 * On a row menu request, shows a dialog titled with the document's name and one "Delete" item,
 * which writes deleted = true to that document.
 */
package helpers;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;
import com.google.firebase.firestore.DocumentSnapshot;

/** The row menu of a file or folder: delete marks the document deleted, so the lists drop it. */
public class DocsDocumentCallback implements DocsFirebaseAdapter.DocumentCallback {
    protected final Activity activity;

    public DocsDocumentCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDocument(DocumentSnapshot snapshot) {
        // Files store their title under "name" and folders under "folder_name"; the key is chosen
        // by which one the snapshot contains.
        new AlertDialog.Builder(activity)
                .setTitle(String.valueOf(snapshot.get(snapshot.contains("name") ? "name" : "folder_name")))
                .setItems(new CharSequence[]{"Delete"}, (dialog, which) -> snapshot.getReference().update("deleted", true))
                .show();
    }
}
