package cloud;

/** A vertical list. */
public class AllFilesLayoutManager extends helpers.DocsLayoutManager {
}
