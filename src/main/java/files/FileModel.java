/*
 * A Firestore-mapped record of one uploaded file. folderName maps to the stored field folder_name.
 */
package files;

import com.google.firebase.firestore.PropertyName;

/** An uploaded file, as stored in a user's "uploaded_documents". */
public class FileModel {
    public String name;
    /** Bytes. */
    public double size;
    @PropertyName("folder_name")
    public String folderName;
    /** Where the stored copy can be opened. */
    public String url;
    public String fileName;
}
