package chooser;

/** The folder chooser of the tool screens; the print screen only holds one. */
public class FolderChooser {
}
