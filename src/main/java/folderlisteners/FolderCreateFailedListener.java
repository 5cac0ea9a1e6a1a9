package folderlisteners;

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
        io.a_2.c(activity, "Folder not created: " + e.getMessage()).show();
    }
}
