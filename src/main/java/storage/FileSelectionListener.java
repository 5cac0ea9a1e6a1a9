/*
 * Callback contract for a picked document's path and its three flags.
 */
package storage;

/** Told the local path of a picked document. */
public interface FileSelectionListener {
    void onFileSelected(String fullPath, boolean isFile, boolean isCloudFile, boolean isFavouriteFile);
}
