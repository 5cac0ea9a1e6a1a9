/*
 * Shows a toast when the new folder has been stored, then finishes AddFolderActivity so the user
 * returns to the previous screen.
 */
package folderlisteners;

import android.widget.Toast;

import com.dalvonex.a1officecloudmodule.firebasetest.AddFolderActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/** The folder is stored: say so and close the screen. */
public class FolderCreatedListener implements OnSuccessListener<Void> {
    private final AddFolderActivity activity;

    public FolderCreatedListener(AddFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        Toast.makeText(activity, "Folder created", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
