/*
 * Opens FolderContentActivity for a tapped folder. It passes the folder's name, file count and
 * size, and the user's used storage bytes.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.FolderContentActivity;
import com.dalvonex.a1officecloudmodule.folderModel.FolderDocsFirebaseAdapter;

import folders.FolderModel;

/** Opens a tapped folder. */
public class FolderCallback implements FolderDocsFirebaseAdapter.FolderItemCallback {
    protected final Activity activity;

    public FolderCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(FolderModel model) {
        Intent intent = new Intent(activity, FolderContentActivity.class);
        intent.putExtra("folder_name", model.folderName);
        intent.putExtra("number_of_files", model.numberOfFiles);
        intent.putExtra("total_size", model.totalSize);
        // totalSizeBytes carries the user's used storage, set by DocsSuccessListener and
        // FileUploader, not the folder's size.
        intent.putExtra("totalSizeBytes", ContentActivity.usedStorageBytes);
        activity.startActivity(intent);
    }
}
