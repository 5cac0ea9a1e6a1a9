package filepicker;

import storage.FileSelectionListener;

/** The Files tab's listener for picked documents. */
public interface FilesTabListener extends FileSelectionListener {
}
