package cloud;

/** A vertical list. */
public class FolderContentLayoutManager extends helpers.DocsLayoutManager {
}
