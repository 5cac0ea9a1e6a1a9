package folderlisteners;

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
        io.a_2.c(activity, "Folder created").show();
        activity.finish();
    }
}
