/*
 * Shows a short toast with the failure's message when storing a new folder fails;
 * AddFolderActivity stays open so the user can try again.
 */
package folderlisteners;

import android.widget.Toast;

import com.dalvonex.a1officecloudmodule.firebasetest.AddFolderActivity;
import com.google.android.gms.tasks.OnFailureListener;

/** The folder was not stored: say so and stay. */
public class FolderCreateFailedListener implements OnFailureListener {
    private final AddFolderActivity activity;

    public FolderCreateFailedListener(AddFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // getMessage() may be null, and then the toast ends in the text "null".
        Toast.makeText(activity, "Folder not created: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
