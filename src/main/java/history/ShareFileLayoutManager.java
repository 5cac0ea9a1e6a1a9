package history;

/** A vertical list. */
public class ShareFileLayoutManager extends helpers.DocsLayoutManager {
}
