package history;

import files.FileModel;

/** An upload shown in the history list. */
public class ShareFileItem extends FileModel {
}
