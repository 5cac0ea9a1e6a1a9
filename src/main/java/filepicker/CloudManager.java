/*
 * Adds no behaviour: it passes the activity, the Files-tab listener and the second activity
 * straight to StorageAccessHelper.
 */
package filepicker;

import android.app.Activity;

import storage.StorageAccessHelper;

/** Documents picked from Drive or Dropbox. */
public class CloudManager extends StorageAccessHelper {
    public CloudManager(Activity activity, FilesTabListener listener, Activity activity2) {
        super(activity, listener, activity2);
    }
}
