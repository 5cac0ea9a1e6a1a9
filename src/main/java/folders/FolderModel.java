/*
 * A Firestore-mapped folder record. @PropertyName links the stored snake_case keys to these public
 * fields, which Firestore fills through the implicit no-argument constructor.
 */
package folders;

import com.google.firebase.firestore.PropertyName;

/** A folder, as stored in a user's "created_folders". */
public class FolderModel {
    @PropertyName("folder_name")
    public String folderName;
    /** Bytes of the files in the folder. */
    @PropertyName("total_size")
    public double totalSize;
    @PropertyName("number_of_files")
    public int numberOfFiles;
}
