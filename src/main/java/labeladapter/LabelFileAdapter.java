/*
 * A FolderFileAdapter subclass that only sets the screen tag to label_file_list and passes the raw
 * list and the callback through unchanged.
 */
package labeladapter;

import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;

import java.util.ArrayList;

import folderadapter.FolderFileAdapter;

/** The files of one label: the folder list's adapter over the label's rows (LabelFile is a FileInfo). */
public class LabelFileAdapter extends FolderFileAdapter {
    /**
     * The list is a raw ArrayList, so the unchecked conversion when it is handed to the superclass
     * is suppressed.
     */
    @SuppressWarnings("unchecked")
    public LabelFileAdapter(LabelFileListActivity activity, ArrayList files, Callback callback) {
        super(activity, files, callback, "label_file_list");
    }
}
