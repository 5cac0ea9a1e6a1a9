/*
 * A callback with one method that receives a local path and three flags; what the flags do is up
 * to each implementer.
 */
package loader;

/** Gets the local path of a document that was picked or handed in. */
public interface FileSelectedListener {
    void onFileSelected(String path, boolean showFileInfo, boolean returnIntent, boolean setResultOnly);
}
