/*
 * Uploads one picked file to Firebase Storage under <uid>/<name>, after a check against the quota.
 * On success it records the file in Firestore and updates the totals. The caller passes the user's
 * used bytes and the progress and storage views, which are updated as the upload runs. When the
 * download URL is ready, the new used total is written to the user document and to
 * ContentActivity.usedStorageBytes, and the folder's count and size change too.
 */
package helpers;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import folders.FolderModel;

/**
 * Uploads a picked file to the user's cloud storage, within the tier's quota, and records it: a document in
 * "uploaded_documents", the user's used bytes and, for a folder, its file count and size.
 */
public class FileUploader {
    private static final String TAG = "FileUploader";

    public void uploadFile(Uri uri, Activity activity, double usedStorageBytes, LinearProgressIndicator progress,
                           CardView uploadCard, CircularProgressIndicator circleProgress, TextView storageUsed,
                           TextView storageTotal, FolderModel folder, TextView folderSizeView) {
        // The last path segment is only a fallback; the provider's display name replaces it when
        // one is reported.
        String name = uri.getLastPathSegment();
        long size = 0;
        // Size stays 0 when the provider reports none, and the quota check then compares only the
        // bytes already used.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex);
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex);
            }
        }
        // For example, 900 used bytes plus a 200-byte file is over a 1000-byte maximum, so nothing
        // is uploaded.
        if (usedStorageBytes + size > ContentActivity.maxStorageBytes) {
            Toast.makeText(activity, "Not enough cloud storage for " + name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The user must be signed in; the uid names both the Firestore document and the Storage
        // folder.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DocumentReference userDoc = FirebaseFirestore.getInstance().collection("documents").document(uid);
        // The object is keyed by display name, so a second file with the same name goes to the
        // same storage path.
        StorageReference ref = FirebaseStorage.getInstance().getReference().child(uid).child(name);
        final String fileName = name;
        uploadCard.setVisibility(View.VISIBLE);
        progress.setProgress(0);
        // Progress is whole percent in long arithmetic: 512 of 2048 bytes transferred gives 25; a
        // total of 0 gives 0.
        ref.putFile(uri)
                .addOnProgressListener(snapshot -> progress.setProgress(
                        snapshot.getTotalByteCount() > 0 ? (int) (100 * snapshot.getBytesTransferred() / snapshot.getTotalByteCount()) : 0))
                .addOnSuccessListener(snapshot -> ref.getDownloadUrl().addOnSuccessListener(url -> {
                    // The byte count of the finished upload is used, not the size reported by the
                    // provider.
                    double bytes = snapshot.getTotalByteCount();
                    Map<String, Object> file = new HashMap<>();
                    file.put("name", fileName);
                    file.put("size", bytes);
                    file.put("folder_name", folder.folderName);
                    file.put("url", url.toString());
                    file.put("deleted", Boolean.FALSE);
                    // The document carries deleted = false, so the lists that drop documents with
                    // deleted set show it.
                    userDoc.collection("uploaded_documents").add(file);

                    // The new total starts from the usedStorageBytes passed in, not from a fresh
                    // read.
                    double used = usedStorageBytes + bytes;
                    Map<String, Object> user = new HashMap<>();
                    user.put(DocsSuccessListener.USED_STORAGE, used);
                    // The total is stored under the same key that DocsSuccessListener reads on the
                    // next load.
                    userDoc.set(user);
                    ContentActivity.usedStorageBytes = used;
                    // For example, 300 used of 1200 bytes sets the circle to 25.
                    if (circleProgress != null) circleProgress.setProgress((int) (used / ContentActivity.maxStorageBytes * 100));
                    if (storageUsed != null) storageUsed.setText(ContentActivity.formatSize(used));
                    if (storageTotal != null) storageTotal.setText(ContentActivity.formatSize(ContentActivity.maxStorageBytes));

                    // With a null folderName the file's folder_name is null and no folder counts
                    // change; the folder object itself must not be null.
                    if (folder.folderName != null) {
                        Map<String, Object> counts = new HashMap<>();
                        // Counts come from the in-memory model: 4 files and 1000 bytes plus a
                        // 500-byte upload store 5 and 1500, and the model is then advanced to
                        // match.
                        counts.put("number_of_files", folder.numberOfFiles + 1);
                        counts.put("total_size", folder.totalSize + bytes);
                        userDoc.collection("created_folders").document(folder.folderName).update(counts);
                        folder.numberOfFiles++;
                        folder.totalSize += bytes;
                        if (folderSizeView != null) folderSizeView.setText(folder.numberOfFiles + " items");
                    }
                    // The card is hidden only after the download URL arrives, so it stays visible
                    // during that second request.
                    uploadCard.setVisibility(View.GONE);
                    Toast.makeText(activity, fileName + " uploaded", Toast.LENGTH_SHORT).show();
                }))
                .addOnFailureListener(e -> {
                    // Only a failed upload reaches this listener; a failure while getting the
                    // download URL leaves the card visible.
                    Log.e(TAG, "upload failed", e);
                    uploadCard.setVisibility(View.GONE);
                    Toast.makeText(activity, "Upload failed", Toast.LENGTH_SHORT).show();
                });
    }
}
